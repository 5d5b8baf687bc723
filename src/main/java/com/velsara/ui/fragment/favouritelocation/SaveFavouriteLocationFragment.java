/*
 * Builds a form for saving a favourite location at a given latitude and longitude, then sends its
 * fields and any attached photos to the server as one multipart request. On success it stores the
 * returned location and its images in the local database and goes back. onCreate reads the
 * arguments and creates the repositories, and onCreateView binds the views and runs init, which
 * reverse-geocodes the coordinates to fill in the address and country. Photos reach the fragment
 * through addPhoto after onAddNew or onUpdate ask the host, through OnPhotoListener, to take one.
 * updateIndex decides whether a returned photo replaces a slot or is appended, and saveLocation
 * reads the form through getRequestParameter and getFileMap.
 */
package com.velsara.ui.fragment.favouritelocation;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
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
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.adapter.SavePhotoAdapter;
import com.velsara.customui.EditTextLight;
import com.velsara.customui.TextViewBold;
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
import com.velsara.utility.googlepaces.GooglePlace;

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

public class SaveFavouriteLocationFragment extends BaseFragment implements SavePhotoAdapter.OnPhotoViewClick {

    Unbinder unbinder;
    @BindView(R.id.edtTitle)
    EditTextLight edtTitle;
    @BindView(R.id.txtTitle)
    TextInputLayout txtTitle;
    @BindView(R.id.edtPlusCode)
    EditTextLight edtPlusCode;
    @BindView(R.id.txtInputPlusCode)
    TextInputLayout txtInputPlusCode;
    @BindView(R.id.edtAddress)
    EditTextLight edtAddress;
    @BindView(R.id.txtAddres)
    TextInputLayout txtAddres;
    @BindView(R.id.countryPicker)
    CountryCodePicker countryPicker;
    @BindView(R.id.edtDescription)
    EditTextLight edtDescription;
    @BindView(R.id.txtDescription)
    TextInputLayout txtDescription;
    @BindView(R.id.txtSave)
    TextViewBold txtSave;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.switchPublic)
    Switch switchPublic;
    @BindView(R.id.edtType)
    EditTextLight edtType;
    @BindView(R.id.txtType)
    TextInputLayout txtType;
    @BindView(R.id.imgPin)
    ImageView imgPin;
    SavePhotoAdapter adapter;
    /**
     * The same list instance is handed to SavePhotoAdapter in init, so every change made here must
     * be followed by notifyDataSetChanged for the grid to show it.
     */
    ArrayList<ClsPhoto> photoList;
    /**
     * Comes from the "param" argument and is shown, read-only by long-press, in edtPlusCode.
     */
    String pozcode;
    /**
     * Latitude and longitude stay strings: they are parsed to double only for geocoding and are
     * sent to the server exactly as received.
     */
    String latitude;
    String longitude;
    /**
     * Set from the host activity in onAttach and stays null if the host does not implement
     * OnPhotoListener, in which case add and update taps do nothing.
     */
    OnPhotoListener onPhotoListener;
    // Index of the photo being replaced, or -1 to append a new one
    int updateIndex = -1;
    LocationTableRepository locationTableRepository;
    LocationImageTableRepository locationImageTableRepository;

    /**
     * Arguments go into a Bundle so they survive fragment recreation; onCreate reads them back
     * under the same three keys.
     */
    public static SaveFavouriteLocationFragment newInstance(String param, String latitude,
                                                            String longitude) {
        Bundle args = new Bundle();
        args.putString("param", param);
        args.putString("latitude", latitude);
        args.putString("longitude", longitude);

        SaveFavouriteLocationFragment fragment = new SaveFavouriteLocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SaveFavouriteLocationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pozcode = getArguments().getString("param");
            latitude = getArguments().getString("latitude");
            longitude = getArguments().getString("longitude");
        }
        // Both repositories are built from the Application and are used only in the save callback,
        // after the server confirms the location.
        locationTableRepository = new LocationTableRepository(getActivity().getApplication());
        locationImageTableRepository = new LocationImageTableRepository(getActivity().getApplication
                ());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an OnPhotoListener throws ClassCastException, which is swallowed so
        // the fragment still works without photo capture.
        try {
            onPhotoListener = (OnPhotoListener) context;
        } catch (ClassCastException ignored) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment stops referring to the activity once detached.
        onPhotoListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_save_location, null);
        // Binding must come before init, because init writes into the bound views.
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        countryPicker.setTypeFace(POZApp.TYPEFACE_LIGHT);
        // The country starts as the device locale's country; resetToDefaultCountry makes the
        // picker actually select it, and a geocoded address below overrides both.
        countryPicker.setDefaultCountryUsingNameCode(getResources().getConfiguration().locale
                .getCountry());
        countryPicker.resetToDefaultCountry();
        // parseDouble throws on null or non-numeric coordinates, and geocoding can fail; any
        // exception is swallowed, leaving the address empty and the locale country selected.
        try {
            Address address = GooglePlace.getAddress(getContext(), Double.parseDouble(latitude),
                    Double.parseDouble(longitude));
            if (address != null) {
                edtAddress.setText(GooglePlace.parseAddress(address));
                countryPicker.setDefaultCountryUsingNameCode(address.getCountryCode());
                countryPicker.resetToDefaultCountry();
            }
        } catch (Exception e) {
        }

        edtPlusCode.setText(pozcode);
        edtPlusCode.setLongClickable(false);
        edtType.setLongClickable(false);

        // The tag holds the type id as an Integer; getRequestParameter casts it back with (int),
        // so every write to this tag must keep it an Integer.
        edtType.setTag(0);
        edtType.setText(POZApp.getType(0).getName());
        imgPin.setImageResource(POZApp.getType(0).getIcon());
        // The list must exist before the adapter is built so that the adapter and the fragment
        // share it.
        initPhotoList();
        // Nested scrolling is turned off so the grid scrolls with the surrounding NestedScrollView
        // instead of on its own; the grid has three columns.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.margin_4dp);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        adapter = new SavePhotoAdapter(photoList);
        adapter.setOnPhotoViewClick(this);
        recyclerView.setAdapter(adapter);
    }

    public void initPhotoList() {
        photoList = new ArrayList<>();
    }

    /**
     * Replaces the photo at updateIndex when that index is within the list, otherwise appends;
     * either way the index goes back to -1 so the next photo appends. Example: with two photos,
     * updateIndex 1 replaces the second, while updateIndex 5 appends a third.
     */
    public void addPhoto(String filePath) {
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        ClsPhoto item = new ClsPhoto();
        item.setPath(filePath);
        if (updateIndex != -1 && updateIndex < photoList.size()) {
            photoList.set(updateIndex, item);
            adapter.notifyDataSetChanged();
            updateIndex = -1;
        } else {
            updateIndex = -1;
            photoList.add(item);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.txtSave})
    public void onClick(View v) {
        if (v.getId() == R.id.txtSave) {
            saveLocation();
        }
    }

    /**
     * The type field and a separate dummy view both open the same type chooser.
     */
    @OnClick({R.id.txtType, R.id.txtDummyForType})
    public void onClickType(View v) {
        Utility.selectLocationType(getActivity(), new OnItemSelectListener() {
            @Override
            public void onItemSelect(int position, Object object) {
                ClsLocationType obj = (ClsLocationType) object;
                imgPin.setImageResource(obj.getIcon());
                edtType.setText(obj.getName());
                // The icon and text come from the chosen object, but the tag sent to the server
                // comes from looking the type up again by its name.
                edtType.setTag(POZApp.getType(obj.getName()));
            }
        });
    }

    /**
     * Checks connectivity, shows a blocking dialog, then sends the form asynchronously; all UI
     * work happens in the callbacks.
     */
    public void saveLocation() {
        System.out.println("IS PUBLIC OR NOT: " + Utility.convertBoolean(switchPublic.isChecked()));

        // With no connection, it shows an error page and sends nothing, and no dialog has been
        // shown yet.
        if (!Utility.isInternetConnectionAvailable(getActivity())) {
            Utility.openErrorPage(getActivity(), TYPE_NETWORK_NOT_AVAILABLE);
            return;
        }

        // Non-cancelable, so the user cannot edit the form while the request runs; each callback
        // path that continues dismisses it.
        final FullScreenDialog dialog = FullScreenDialog.newInstance();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        dialog.setCancelable(false);
        dialog.show(ft, FullScreenDialog.TAG);

        // Form fields and photo files are read now, at call time; edits made after this point are
        // not sent.
        Call<String> call = RetrofitInterface.callToMethod().saveLocation(
                Utility.getToken(), getRequestParameter(), getFileMap());

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> responses) {
                // The callback can arrive after the fragment is gone, so it returns before
                // touching views or the activity.
                if (isDestory())
                    return;

                dialog.dismiss();
                // On HTTP success the body is parsed twice: Gson for the status and message, and
                // JSONObject for the saved record.
                if (responses != null && responses.isSuccessful()) {
                    String response = responses.body();
                    ClsCommanResponse clsCommanResponse = new Gson().fromJson(response,
                            ClsCommanResponse.class);
                    // Only a status of 200 inside the body counts as saved; an HTTP success with
                    // any other status shows the server's message.
                    if (clsCommanResponse != null && clsCommanResponse.getStatus() == 200) {
                        Utility.toast(getActivity(), R.string.msg_location_set_as_favourite);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The record is read from data.favouriteLocation, using the same keys
                            // that getRequestParameter sends.
                            jsonObject = jsonObject.optJSONObject("data");
                            if (jsonObject != null) {
                                jsonObject = jsonObject.optJSONObject("favouriteLocation");
                                LocationTable item = new LocationTable();
                                item.setServerId(jsonObject.optString("id"));
                                item.setTitle(jsonObject.optString("title"));
                                item.setLatitude(jsonObject.optString("lattitude"));
                                item.setLongitude(jsonObject.optString("longitude"));
                                item.setPozCode(jsonObject.optString("pozCode"));
                                item.setAddress(jsonObject.optString("address"));
                                item.setDescription(jsonObject.optString("description"));
                                item.setCountry(jsonObject.optString("country"));
                                item.setType(jsonObject.optInt("locationType"));
                                // optInt yields 0 for a missing key, so a missing flag is stored
                                // as not public and any non-zero value as public.
                                if (jsonObject.optInt("isPublic") == 0) {
                                    item.setPublic(false);
                                } else {
                                    item.setPublic(true);
                                }
                                // Images are kept twice: the raw JSON array as a string on the
                                // location row, and one LocationImageTable row per entry.
                                JSONArray jsonArrayImg = jsonObject.optJSONArray("images");
                                if (jsonArrayImg != null && jsonArrayImg.length() > 0) {
                                    String json = jsonArrayImg.toString();
                                    Log.d("IMAGE_JSON", json);
                                    item.setImages(json);
                                }
                                // Image rows are linked by the server's locationId from each image
                                // entry, not by the local row id.
                                locationTableRepository.insert(item);
                                if (jsonArrayImg != null && jsonArrayImg.length() > 0) {
                                    List<LocationImageTable> locationImageTableList = new ArrayList<>();
                                    for (int i = 0; i < jsonArrayImg.length(); i++) {
                                        JSONObject imageJson = jsonArrayImg.optJSONObject(i);
                                        LocationImageTable locationImageTable = new LocationImageTable();
                                        locationImageTable.setServerId(imageJson.optString("imageId"));
                                        locationImageTable.setPath(imageJson.optString("imageName"));
                                        // The link uses the locationId from each image's own JSON
                                        // entry.
                                        locationImageTable.setLocationId(imageJson.optString("locationId"));
                                        locationImageTableList.add(locationImageTable);
                                    }
                                    locationImageTableRepository.insert(locationImageTableList);
                                }
                            }
                            // Reached even when "data" is absent, so the screen closes after any
                            // success; a JSONException skips it and leaves the form open.
                            getActivity().onBackPressed();
                        } catch (JSONException e) {
                        }
                    } else if (clsCommanResponse != null) {
                        Utility.showSnackBar(nestedScrollView, clsCommanResponse.getMessage());
                    } else {
                        Utility.showSnackBar(nestedScrollView, R.string.msg_servr_connection_issue);
                    }
                } else {
                    if (responses == null) {
                        Utility.showSnackBar(nestedScrollView, R.string.msg_servr_connection_issue);
                    } else if (responses.code() == UNAUTHORIZED_ACCESS) {
                        Utility.logout(getActivity());
                    } else {
                        // Other HTTP errors are turned into a message by
                        // RetrofitInterface.handleResponse.
                        Utility.showSnackBar(nestedScrollView, RetrofitInterface.handleResponse
                                (getActivity(), responses));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isDestory())
                    return;
                dialog.dismiss();
                Utility.showSnackBar(nestedScrollView, t.getLocalizedMessage());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, every bound view field is null, so nothing after onDestroyView may touch
        // the views.
        unbinder.unbind();
    }

    @Override
    public void onRemove(int position) {
        // Called by the adapter; removes the photo at that position from the shared list.
        this.photoList.remove(position);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddNew(int position) {
        if (onPhotoListener != null) {
            onPhotoListener.onTakePhoto();
        }
    }

    @Override
    public void onUpdate(int index) {
        if (onPhotoListener != null) {
            onPhotoListener.onTakePhoto();
        }
        updateIndex = index;
    }

    public Map<String, RequestBody> getRequestParameter() {
        // Each value becomes its own multipart/form-data part, keyed by the server's field names.
        Map<String, RequestBody> params = new HashMap<>();
        params.put("title", RequestBody.create(MediaType.parse("multipart/form-data"), Utility
                .getText(edtTitle)));
        params.put("lattitude", RequestBody.create(MediaType.parse("multipart/form-data"), latitude));
        params.put("longitude", RequestBody.create(MediaType.parse("multipart/form-data"), longitude));
        params.put("pozCode", RequestBody.create(MediaType.parse("multipart/form-data"), Utility.getText
                (edtPlusCode)));
        params.put("description", RequestBody.create(MediaType.parse("multipart/form-data"), Utility
                .getText(edtDescription)));
        params.put("address", RequestBody.create(MediaType.parse("multipart/form-data"), Utility
                .getText(edtAddress)));
        // isPublic is sent as the string form of Utility.convertBoolean applied to the switch
        // state.
        params.put("isPublic", RequestBody.create(MediaType.parse("multipart/form-data"), String
                .valueOf(Utility.convertBoolean(switchPublic.isChecked()))));
        params.put("country", RequestBody.create(MediaType.parse("multipart/form-data"),
                countryPicker.getSelectedCountryEnglishName()));
        // The type id is read back from edtType's tag, which init and onClickType keep set.
        params.put("locationType", RequestBody.create(MediaType.parse("multipart/form-data"),
                String.valueOf((int) edtType.getTag())));
        return params;
    }

    public MultipartBody.Part[] getFileMap() {
        // Each photo becomes one part under the repeated name "images", with the file's own name
        // as its filename.
        if (photoList != null && photoList.size() >= 1) {
            MultipartBody.Part[] parts = new MultipartBody.Part[photoList.size()];
            for (int i = 0; i < photoList.size(); i++) {
                File file = new File(photoList.get(i).getPath());
                if (file.exists()) {
                    // The upload progress callbacks are left empty, so no progress is shown.
                    parts[i] = MultipartBody.Part.createFormData("images", file.getName(), new ProgressRequestBody(file, new ProgressRequestBody.UploadCallbacks() {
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
        // null stands for "no files" when the list is empty or missing.
        return null;
    }

}
