/*
 * Edits one saved favourite location and sends the changes to the server. The location passed to
 * newInstance fills the form and a three-column photo grid. Grid taps come back through onRemove,
 * onAddNew and onUpdate, and new photo paths arrive through the public addPhoto. Removing a photo
 * that has a server id adds that id to the comma-separated deleteImages string.
 * getRequestParameter and getFileMap then build the multipart request. On a status-200 reply, the
 * server's copy of the location and its images is written to the local repositories. After a
 * two-second delay that copy is handed back to the activity as its result, and the screen closes.
 */
package com.velsara.ui.fragment.favouritelocation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.adapter.SavePhotoAdapter;
import com.velsara.customui.EditTextLight;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;
import com.velsara.database.repositeries.LocationImageTableRepository;
import com.velsara.database.repositeries.LocationTableRepository;
import com.velsara.database.tables.LocationImageTable;
import com.velsara.database.tables.LocationTable;
import com.velsara.interfaces.OnItemSelectListener;
import com.velsara.interfaces.OnPhotoListener;
import com.velsara.modal.ClsCommanResponse;
import com.velsara.modal.ClsLocationType;
import com.velsara.modal.ClsPhoto;
import com.velsara.network.RetrofitInterface;
import com.velsara.ui.fragment.BaseFragment;
import com.velsara.ui.fragment.FullScreenDialog;
import com.velsara.utility.ProgressRequestBody;
import com.velsara.utility.SpacesItemDecoration;
import com.velsara.utility.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SavePhotoAdapter.OnPhotoViewClick so that remove, add and replace taps in the photo
 * grid reach this fragment.
 */
public class EditFavouriteLocationFragment extends BaseFragment implements SavePhotoAdapter.OnPhotoViewClick {


    LocationTableRepository locationTableRepository;
    @BindView(R.id.edtPlusCode)
    EditTextLight edtPlusCode;
    @BindView(R.id.txtInputPlusCode)
    TextInputLayout txtInputPlusCode;
    @BindView(R.id.switchPublic)
    Switch switchPublic;
    @BindView(R.id.edtTitle)
    EditTextLight edtTitle;
    @BindView(R.id.txtTitle)
    TextInputLayout txtTitle;
    @BindView(R.id.edtAddress)
    EditTextLight edtAddress;
    @BindView(R.id.txtAddres)
    TextInputLayout txtAddres;
    @BindView(R.id.countryPicker)
    CountryCodePicker countryPicker;
    @BindView(R.id.edtPass3)
    EditTextLight edtDescription;
    @BindView(R.id.txtDescription)
    TextInputLayout txtDescription;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txtSave)
    TextViewBold txtSave;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.edtType)
    EditTextLight edtType;
    @BindView(R.id.txtType)
    TextInputLayout txtType;

    /**
     * The location being edited. It is read from the arguments in onCreate and replaced by the
     * server's copy after a successful update; that replaced object is what goes back in the
     * result Intent.
     */
    LocationTable locationTable;
    @BindView(R.id.imgPin)
    ImageView imgPin;
    @BindView(R.id.txtDummyForType)
    TextViewRegular txtDummyForType;

    /**
     * Copied from the location in setData and sent unchanged; no view on this screen edits them.
     */
    private String latitude;
    private String longitude;
    SavePhotoAdapter adapter;
    ArrayList<ClsPhoto> photoList;
    OnPhotoListener onPhotoListener;
    LocationImageTableRepository locationImageTableRepository;
    /**
     * Server ids of removed photos, each followed by a comma. For example, removing ids 7 and 9
     * gives "7,9,", which getRequestParameter trims to "7,9" before sending.
     */
    String deleteImages="";
    /**
     * Grid slot the next addPhoto should replace; -1 means the photo is appended instead.
     */
    int updateIndex=-1;

    /**
     * The location travels as a Serializable under the key "param", which is the key onCreate
     * reads back.
     */
    public static EditFavouriteLocationFragment newInstance(LocationTable location) {
        Bundle args = new Bundle();
        args.putSerializable("param", location);
        EditFavouriteLocationFragment fragment = new EditFavouriteLocationFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            locationTable = (LocationTable) getArguments().getSerializable("param");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            onPhotoListener = (OnPhotoListener) context;
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no photo request reaches an activity the fragment has left.
        onPhotoListener = null;
    }


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params are taken from the container.
        View view = inflater.inflate(R.layout.fragment_edit_favourite_location, null);
        // Views must be bound before init, because setData writes into them.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Builds both repositories, fills the form, then sets up the grid with the photos already
     * stored on the location. setData needs locationTable, so the fragment must be created through
     * newInstance.
     */
    private void init() {
        locationTableRepository = new LocationTableRepository(getActivity().getApplication());
        locationImageTableRepository = new LocationImageTableRepository(getActivity().getApplication());
        setData();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int spacing = getResources().getDimensionPixelSize(R.dimen.margin_4dp);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacing));
        photoList = getLocationsImage();
        adapter = new SavePhotoAdapter(photoList);
        adapter.setOnPhotoViewClick(EditFavouriteLocationFragment.this);
        recyclerView.setAdapter(adapter);
    }

    public void setData() {
        latitude = locationTable.getLatitude();
        longitude = locationTable.getLongitude();
        // The stored type is an int key into POZApp.map, which supplies the display name and pin
        // icon.
        ClsLocationType cls = POZApp.map.get(locationTable.getType());
        edtType.setText(cls.getName());
        edtType.setLongClickable(false);
        edtPlusCode.setLongClickable(false);
        imgPin.setImageResource(cls.getIcon());
        // The tag holds the int type. getRequestParameter casts the tag back to int, so it must
        // always be set to an Integer.
        edtType.setTag(locationTable.getType());
        edtTitle.setText(locationTable.getTitle());
        edtPlusCode.setText(locationTable.getPozCode());
        edtAddress.setText(locationTable.getAddress());
        edtDescription.setText(locationTable.getDescription());
        // Sets the saved country as the picker's default and then resets to it, so the picker
        // shows that country.
        countryPicker.setDefaultCountryUsingName(locationTable.getCountry());
        countryPicker.resetToDefaultCountry();
        switchPublic.setChecked(locationTable.isPublic());
    }


    /**
     * Replaces or appends a photo at the given path. With updateIndex 1 and three photos, slot 1
     * is replaced. With updateIndex 5 and three photos, the index is out of range and the photo is
     * appended. Both branches reset updateIndex to -1, so one update request replaces at most one
     * photo.
     */
    public void addPhoto(String path) {
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        ClsPhoto photo = new ClsPhoto();
        photo.setPath(path);
        if (updateIndex != -1 && updateIndex < photoList.size()) {
            photoList.set(updateIndex,photo);
            adapter.notifyDataSetChanged();
            updateIndex=-1;

        } else {
            updateIndex=-1;
            photoList.add(photo);
            adapter.notifyDataSetChanged();
        }
    }


    @OnClick({R.id.txtSave})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.txtSave:
                updateLocation();
                break;
        }
    }


    /**
     * Both the type field and the overlay view above it open the same type chooser.
     */
    @OnClick({R.id.txtType, R.id.txtDummyForType})
    public void onClickType(View view) {
        Utility.selectLocationType(getActivity(), new OnItemSelectListener() {
            @Override
            public void onItemSelect(int position, Object data) {
                ClsLocationType locationType=(ClsLocationType) data;
                imgPin.setImageResource(locationType.getIcon());
                edtType.setText(locationType.getName());
                // The tag is set from the chosen type's name through POZApp.getType, which keeps
                // the int in step with the displayed name and icon.
                edtType.setTag(POZApp.getType(locationType.getName()));
            }
        });

    }


    /**
     * Checks connectivity first, then shows a non-cancelable full-screen dialog, then enqueues the
     * multipart update. Each exit path of the callback dismisses the dialog, except the success
     * path, which dismisses it after the delay.
     */
    public void updateLocation() {
        if (!Utility.isInternetConnectionAvailable(getActivity())) {
            Utility.openErrorPage(getActivity(), TYPE_NETWORK_NOT_AVAILABLE);
            return;
        }
        final FullScreenDialog dialog = FullScreenDialog.newInstance();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        dialog.setCancelable(false);
        dialog.show(ft, FullScreenDialog.TAG);
        RetrofitInterface.callToMethod().updateLocation(Utility.getToken(), getRequestParameter(), getFileMap()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The fragment may be gone when the reply arrives; returning here avoids touching
                // its views and activity.
                if (isDestory()) {
                    return;
                }
                if (response != null && response.isSuccessful()) {
                    String resp = response.body();
                    ClsCommanResponse commanResponse = new Gson().fromJson(resp, ClsCommanResponse.class);
                    // Gson reads only the status and message. The same string is parsed again as a
                    // JSONObject to reach data.favouriteLocation.
                    if (commanResponse != null && commanResponse.getStatus() == 200) {
                        try {
                            JSONObject jsonObject=new JSONObject(resp);
                            JSONObject data = jsonObject.optJSONObject("data");
                            if(data!=null){
                                JSONObject favouriteLocation = data.optJSONObject("favouriteLocation");
                                // A fresh LocationTable replaces the edited one, filled only from
                                // the server's reply. The latitude key is spelled "lattitude" to
                                // match the field sent in getRequestParameter.
                                locationTable=new LocationTable();
                                locationTable.setServerId(favouriteLocation.optString("id"));
                                locationTable.setTitle(favouriteLocation.optString("title"));
                                locationTable.setLatitude(favouriteLocation.optString("lattitude"));
                                locationTable.setLongitude(favouriteLocation.optString("longitude"));
                                locationTable.setPozCode(favouriteLocation.optString("pozCode"));
                                locationTable.setAddress(favouriteLocation.optString("address"));
                                locationTable.setDescription(favouriteLocation.optString("description"));
                                locationTable.setCountry(favouriteLocation.optString("country"));
                                locationTable.setType(favouriteLocation.optInt("locationType"));
                                // Any nonzero isPublic counts as public.
                                int isPublic = favouriteLocation.optInt("isPublic");
                                if(isPublic==0){
                                    locationTable.setPublic(false);
                                }else{
                                    locationTable.setPublic(true);
                                }
                                // The images array is stored as its raw JSON string, which is the
                                // form getLocationsImage parses when the location is opened again.
                                JSONArray images = favouriteLocation.optJSONArray("images");
                                if(images!=null && images.length()>0){
                                    String string = images.toString();
                                    Log.d("IMAGE_JSON",string);
                                    locationTable.setImages(string);
                                }
                                // The location is saved first, then each image row keyed by its
                                // imageId.
                                locationTableRepository.insertOrUpdate(locationTable);
                                if(images!=null && images.length()>0){
                                    List<LocationImageTable> list=new ArrayList<>();
                                    for( int i=0;i<images.length();i++){
                                        JSONObject imageObject = images.optJSONObject(i);
                                        LocationImageTable  table =new LocationImageTable();
                                        table.setServerId(imageObject.optString("imageId"));
                                        table.setPath(imageObject.optString("imageName"));
                                        table.setLocationId(imageObject.optString("locationId"));
                                        list.add(table);
                                        locationImageTableRepository.insertOrUpdate(table);
                                    }
                                }
                            }
                            // Waits 2000 ms before the toast, dismissing the dialog, setting the
                            // result and going back. isDestory is checked again because the
                            // fragment may have been destroyed during the wait.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isDestory()) {
                                        return;
                                    }
                                    Utility.toast(getActivity(), R.string.msg_location_updated);
                                    dialog.dismiss();
                                    Intent data = new Intent();
                                    data.putExtra("location", locationTable);
                                    getActivity().setResult(Activity.RESULT_OK, data);
                                    getActivity().onBackPressed();
                                }
                            }, 2000);
                        } catch (JSONException e) {
                            dialog.dismiss();
                        }
                    } else {
                        dialog.dismiss();
                        if (commanResponse != null) {
                            Utility.showSnackBar(nestedScrollView, commanResponse.getMessage());
                        } else {
                            Utility.showSnackBar(nestedScrollView, R.string.msg_servr_connection_issue);
                        }
                    }
                } else {
                    dialog.dismiss();
                    if (response == null) {
                        Utility.showSnackBar(nestedScrollView, R.string.msg_servr_connection_issue);
                    } else if (response.code() == UNAUTHORIZED_ACCESS) {
                        Utility.logout(getActivity());
                    } else {
                        Utility.showSnackBar(nestedScrollView, RetrofitInterface.handleResponse(getActivity(), response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isDestory()) {
                    return;
                }
                dialog.dismiss();
                Utility.showSnackBar(nestedScrollView, t.getLocalizedMessage());
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRemove(int position) {
        if(!Utility.isValueNull(photoList.get(position).getServerId())){
            deleteImages=deleteImages+photoList.get(position).getServerId()+",";
        }
        photoList.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddNew(int position) {
        if (onPhotoListener != null) {
            onPhotoListener.onTakePhoto();
        }
    }

    /**
     * Asks for a new photo and records which slot it should replace in the next addPhoto call.
     */
    @Override
    public void onUpdate(int position) {
        if (onPhotoListener != null) {
            onPhotoListener.onTakePhoto();
        }
        updateIndex=position;
    }


    /**
     * Sends every form field as a multipart/form-data text part. The keys are the server's field
     * names, including "lattitude" and "locationId" taken from the location's server id.
     */
    public Map<String, RequestBody> getRequestParameter() {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("locationId", RequestBody.create(MediaType.parse("multipart/form-data"), locationTable.getServerId()));
        map.put("title", RequestBody.create(MediaType.parse("multipart/form-data"), Utility.getText(edtTitle)));
        map.put("lattitude", RequestBody.create(MediaType.parse("multipart/form-data"), latitude));
        map.put("longitude", RequestBody.create(MediaType.parse("multipart/form-data"), longitude));
        map.put("pozCode", RequestBody.create(MediaType.parse("multipart/form-data"), Utility.getText(edtPlusCode)));
        map.put("description", RequestBody.create(MediaType.parse("multipart/form-data"), Utility.getText(edtDescription)));
        map.put("address", RequestBody.create(MediaType.parse("multipart/form-data"), Utility.getText(edtAddress)));
        map.put("isPublic", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(Utility.convertBoolean(switchPublic.isChecked()))));
        map.put("country", RequestBody.create(MediaType.parse("multipart/form-data"), countryPicker.getSelectedCountryEnglishName()));
        // Relies on the edtType tag holding an Integer, as set in setData and onClickType.
        map.put("locationType", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf((int) edtType.getTag())));
        String deleteImages=Utility.removeLastCharacter(this.deleteImages,',');
        Log.d("delete Image",deleteImages);
        map.put("deleteImages", RequestBody.create(MediaType.parse("multipart/form-data"), deleteImages));
        return map;
    }


    /**
     * Returns null when there are no photos. Otherwise it returns an array with one slot per
     * photo, where only paths that exist as local files get an "images" part and the other slots
     * stay null. The upload progress callbacks do nothing.
     */
    public MultipartBody.Part[] getFileMap() {
        if (photoList != null && photoList.size() >= 1) {
            MultipartBody.Part[] parts = new MultipartBody.Part[photoList.size()];
            for (int index = 0; index < photoList.size(); index++) {

                File file = new File(photoList.get(index).getPath());
                if (file.exists()) {
                    parts[index] = MultipartBody.Part.createFormData("images", file.getName(), new ProgressRequestBody(file, new ProgressRequestBody.UploadCallbacks() {
                        @Override
                        public void onProgressUpdate(int percentage) {
                        }

                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onFinish() {
                        }
                    }));
                }
            }
            return parts;
        }
        return null;
    }


    /**
     * Rebuilds the photo list from the location's stored JSON images. Entries with an empty
     * imageName are skipped, and each kept name is prefixed with the photo server's base address.
     * An empty list results when there are no images.
     */
    public ArrayList<ClsPhoto> getLocationsImage() {
        ArrayList<ClsPhoto> list = new ArrayList<>();
        if(locationTable!=null && locationTable.getImages()!=null){
            try {
                JSONArray images = new JSONArray(locationTable.getImages());
                for (int i = 0; i < images.length(); i++) {
                    String imageName = images.optJSONObject(i).optString("imageName");
                    String imageId = images.optJSONObject(i).optString("imageId");
                    if (!Utility.isValueNull(imageName)) {
                        String imagePath = "http://photos.example:3001/" + imageName;
                        ClsPhoto photo = new ClsPhoto();
                        photo.setServerId(imageId);
                        photo.setPath(imagePath);
                        list.add(photo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
