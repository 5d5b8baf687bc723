/*
 * Shows the user's saved locations from the local location table as a searchable list and
 * refreshes that table from the server's favourite locations. setAdapter is the one place that
 * rebuilds the visible list from the repository. init, onResume, the end of a sync and a
 * successful delete each call it. Row actions from the adapter come back through OnPopupAction.
 * Edit opens another activity, delete asks for confirmation and then removes the location on the
 * server and locally, and share hands the row to the hosting TabActivity. Network callbacks check
 * isDestory() before touching views, because a reply can arrive after the view has been torn down.
 */
package com.velsara.ui.fragment.favouritelocation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.velsara.R;
import com.velsara.adapter.LocationAdapter;
import com.velsara.customui.TextViewRegular;
import com.velsara.database.repositeries.LocationImageTableRepository;
import com.velsara.database.repositeries.LocationTableRepository;
import com.velsara.database.tables.LocationImageTable;
import com.velsara.database.tables.LocationTable;
import com.velsara.interfaces.OnPopupAction;
import com.velsara.modal.ClsCommanResponse;
import com.velsara.network.RetrofitInterface;
import com.velsara.ui.activity.FragmentTitleContainerActivity;
import com.velsara.ui.activity.TabActivity;
import com.velsara.ui.fragment.BaseFragment;
import com.velsara.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteLocationListFragment extends BaseFragment implements OnPopupAction {

    @BindView(R.id.horizontalProgressBar)
    ProgressBar horizontalProgressBar;

    @BindView(R.id.txtMessage)
    TextViewRegular txtMessage;

    @BindView(R.id.nestedScrollView)
    RelativeLayout nestedScrollView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.imgNoLocation)
    ImageView imgNoLocation;

    @BindView(R.id.linNoLocation)
    LinearLayout linNoLocation;

    LocationAdapter adapter;
    /**
     * The list currently shown, possibly filtered by a search; onShare indexes into it by adapter
     * position.
     */
    List<LocationTable> list;

    /**
     * Created in init, and again in setAdapter if it is still null when that runs.
     */
    LocationTableRepository repository;
    private LocationImageTableRepository locationImageTableRepository;

    /**
     * Set in onCreateView and released in onDestroyView, so it holds one binding per created view.
     */
    Unbinder unbinder;
    LocationTable locationTable = null;

    public FavouriteLocationListFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty; the fragment needs no parameters.
     */
    public static FavouriteLocationListFragment newInstance() {
        Bundle args = new Bundle();

        FavouriteLocationListFragment fragment = new FavouriteLocationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_save_location_list, null);
        // Binding must happen before init, because init and setAdapter use recyclerView and
        // linNoLocation.
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Both repositories are built before setAdapter and syncSavedLocation, which use them. Local
     * data is shown at once, and the sync rebuilds the list later if the server returns
     * favourites.
     */
    private void init() {
        repository = new LocationTableRepository(getActivity().getApplication());
        locationImageTableRepository = new LocationImageTableRepository(getActivity().getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(null);
        syncSavedLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        setAdapter(null);
    }

    /**
     * A null search shows every stored location. Otherwise a title matches if it contains the
     * search text, ignoring case. For example, the search "OM" keeps the title "Home". A row whose
     * title lookup throws, such as a null title, is skipped and the loop goes on.
     */
    public void setAdapter(String serach) {
        // Without an activity neither the repository nor the adapter can be created, so the call
        // does nothing.
        if (getActivity() == null) {
            return;
        }
        if(repository==null) {
            repository = new LocationTableRepository(getActivity().getApplication());
        }
        List<LocationTable> locations = repository.getLocationList();
        list = new ArrayList<>();
        if (serach != null) {
            for (LocationTable location : locations) {
                try {
                    if (location.getTitle().toLowerCase().
                            contains(serach.toLowerCase())) {
                        list.add(location);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            list.addAll(locations);
        }
        // INVISIBLE hides the no-location panel but keeps its layout space.
        if (list == null || list.size() < 1) {
            linNoLocation.setVisibility(View.VISIBLE);
        } else {
            linNoLocation.setVisibility(View.INVISIBLE);
        }
        // The adapter is created only once, with the "me" argument and this fragment as popup
        // listener. Later calls only swap its list and redraw.
        if (adapter == null) {
            adapter = new LocationAdapter(getActivity(), list, "me");
            adapter.setOnPopupAction(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * When offline this returns without showing anything, and the list keeps its local data.
     */
    public void syncSavedLocation() {
        if (!Utility.isInternetConnectionAvailable(getActivity())) {
            return;
        }
        horizontalProgressBar.setVisibility(View.VISIBLE);
        RetrofitInterface.callToMethod().getSavedLocation(Utility.getToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Also skips hiding the progress bar, because the bound views may already be
                // cleared.
                if (isDestory()) return;
                horizontalProgressBar.setVisibility(View.INVISIBLE);
                if (response != null && response.isSuccessful()) {
                    String responceData = response.body();
                    Gson gson = new Gson();
                    // Gson reads only the status here. The same body is parsed again below as a
                    // JSONObject to walk the nested data.
                    ClsCommanResponse responseModal = gson.fromJson(responceData, ClsCommanResponse.class);
                    if (responseModal != null) {
                        if (responseModal.getStatus() == 200) {
                            try {
                                JSONObject responseObject = new JSONObject(responceData);
                                JSONObject dataObject = responseObject.optJSONObject("data");
                                if (dataObject != null) {
                                    JSONArray jsonArray = dataObject.optJSONArray("favouriteLocations");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        // Each favourite becomes a LocationTable that is upserted
                                        // one by one. A missing field becomes an empty string, or
                                        // 0 for locationType.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                                            LocationTable location = new LocationTable();
                                            location.setServerId(jsonObject.optString("id"));
                                            location.setTitle(jsonObject.optString("title"));
                                            // The server spells the key "lattitude"; it is stored
                                            // as the latitude.
                                            location.setLatitude(jsonObject.optString("lattitude"));
                                            location.setLongitude(jsonObject.optString("longitude"));
                                            location.setPozCode(jsonObject.optString("pozCode"));
                                            location.setAddress(jsonObject.optString("address"));
                                            location.setDescription(jsonObject.optString("description"));
                                            location.setCountry(jsonObject.optString("country"));
                                            location.setType(jsonObject.optInt("locationType"));
                                            // optInt returns 0 for a missing or non-numeric
                                            // isPublic, so such a location is stored as private.
                                            // Any other number makes it public.
                                            if (jsonObject.optInt("isPublic") == 0) {
                                                location.setPublic(false);
                                            } else {
                                                location.setPublic(true);
                                            }

                                            // A non-empty image array is kept on the location as
                                            // its raw JSON text, and each of its entries is also
                                            // upserted into the image table.
                                            JSONArray imageArray = jsonObject.optJSONArray("images");
                                            if (imageArray != null) {
                                                if (imageArray.length() > 0) {
                                                    location.setImages(imageArray.toString());
                                                }
                                            }
                                            repository.insertOrUpdate(location);

                                            if (imageArray != null) {
                                                if (imageArray.length() > 0) {
                                                    for (int k = 0; k < imageArray.length(); k++) {
                                                        JSONObject object = imageArray.optJSONObject(k);
                                                        LocationImageTable imageTable = new LocationImageTable();
                                                        // Each image row takes its locationId from the image
                                                        // object itself, not from the enclosing location.
                                                        imageTable.setServerId(object.optString("imageId"));
                                                        imageTable.setPath(object.optString("imageName"));
                                                        imageTable.setLocationId(object.optString("locationId"));
                                                        locationImageTableRepository.insertOrUpdate(imageTable);
                                                    }
                                                }
                                            }
                                        }
                                        // Refreshes once, after every row and image has been
                                        // written: the upserts are queued on AsyncTask's serial executor.
                                        AsyncTask.SERIAL_EXECUTOR.execute(() -> new Handler(Looper.getMainLooper()).post(() -> {
                                            if (!isDestory()) setAdapter(null);
                                        }));
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }
                } else if (response != null && response.code() == UNAUTHORIZED_ACCESS) {
                    Utility.logout(getActivity());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure only hides the progress bar; no message is shown.
                if (isDestory()) return;
                horizontalProgressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onEdit(Object object, int position) {
        Intent intent = new Intent(getContext(), FragmentTitleContainerActivity.class);
        intent.putExtra("edit", true);
        intent.putExtra("location", (LocationTable) object);
        intent.putExtra("param", EditFavouriteLocationFragment.class.getSimpleName());
        startActivity(intent);
    }

    @Override
    public void onDelete(Object object, int position) {
        // Deletion always goes through the confirmation dialog first.
        deleteDialog((LocationTable) object);
    }

    @Override
    public void onView(Object object, int position) {
    }

    @Override
    public void onShare(Object object, int position) {
        // Uses position to index the shown, possibly filtered list. The cast requires the fragment
        // to be hosted by a TabActivity, or it throws a ClassCastException.
        LocationTable table = list.get(position);
        ((TabActivity) getActivity()).shareLocation(table);
    }

    public void shareUsingAndroid() {
    }

    /**
     * The positive button starts deleteLocation. The negative button has an empty handler, so it
     * only closes the dialog.
     */
    public void deleteDialog(final LocationTable locationTable) {
        AlertDialog.Builder al = new AlertDialog.Builder(getActivity());
        al.setTitle(R.string.label_delete_small_caps);
        al.setMessage(R.string.msg_delete_location);
        al.setPositiveButton(R.string.label_delete, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteLocation(locationTable);
            }
        });
        al.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        al.show();
    }

    public void deleteLocation(LocationTable locationTable) {
        // Offline, an error page opens and no row is marked or removed.
        if (!Utility.isInternetConnectionAvailable(getActivity())) {
            Utility.openErrorPage(getActivity(),TYPE_NETWORK_NOT_AVAILABLE);
            return;
        }
        // Marks the row as in progress and redraws it before the request is sent.
        locationTable.setShowProgress(true);
        adapter.notifyDataSetChanged();
        HashMap<String, String> hashMap = new HashMap<>();
        // The server identifies the location by its server id, not by any local key.
        hashMap.put("locationId", locationTable.getServerId());
        RetrofitInterface.callToMethod().deleteLocation(Utility.getToken(), hashMap)
                .enqueue(new Callback<ClsCommanResponse>() {
                    @Override
                    public void onResponse(Call<ClsCommanResponse> call, Response<ClsCommanResponse> response) {
                        if (response != null && response.isSuccessful()) {
                            ClsCommanResponse commanResponse = response.body();
                            // Status 200 removes the location's image rows, matched by the server
                            // id, then the location row. The list is rebuilt 1500 ms later, unless
                            // the view is gone by then.
                            if (commanResponse != null && commanResponse.getStatus() == 200) {
                                locationImageTableRepository.delete(locationTable.getServerId());
                                repository.delete(locationTable);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isDestory()) return;
                                        setAdapter(null);
                                    }
                                }, 1500);
                            } else {
                                if (isDestory()) return;
                                // A response body with a non-200 status shows the server's
                                // message. A missing body shows the generic connection message.
                                if (commanResponse != null) {
                                    Utility.showSnackBar(nestedScrollView, commanResponse.getMessage());
                                } else {
                                    Utility.showSnackBar(nestedScrollView, R.string.msg_servr_connection_issue);
                                }
                            }
                        } else {
                            if (isDestory()) return;
                            if (response == null) {
                                Utility.showSnackBar(nestedScrollView, R.string.msg_servr_connection_issue);
                            } else {
                                // An unauthorized code logs the user out. Any other HTTP error
                                // shows the text from RetrofitInterface.handleResponse.
                                if (response.code() == UNAUTHORIZED_ACCESS) {
                                    Utility.logout(getActivity());
                                } else {
                                    Utility.showSnackBar(nestedScrollView, RetrofitInterface.handleResponse(getActivity(), response));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ClsCommanResponse> call, Throwable t) {
                        if (isDestory()) return;
                        // Shows the exception's localized message in a snackbar on the root
                        // layout.
                        Utility.showSnackBar(nestedScrollView, t.getLocalizedMessage());
                    }
                });
    }

}
