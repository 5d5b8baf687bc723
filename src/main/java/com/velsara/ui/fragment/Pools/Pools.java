/*
 * Shows the current user's pools in a list that follows Firestore live. onResume registers a
 * snapshot listener on the pools collection, filtered by the user id, and onPause removes it, so a
 * listener is live only between resume and pause. Every snapshot clears the shared
 * StorageHelper.pools_list_SH and stores only the first matching document as a Pool. It then
 * either builds or refreshes the PoolsAdapter through setAdapter, or shows the empty layout.
 * Tapping a row opens PoolDetail with the row index and the caller tag "home".
 */
package com.velsara.ui.fragment.Pools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.velsara.R;
import com.velsara.adapter.PoolsAdapter;
import com.velsara.modal.Cores.StorageHelper;
import com.velsara.modal.PoolModal.Pool;
import com.velsara.ui.activity.PoolDetail;
import com.velsara.ui.fragment.BaseFragment;
import com.velsara.utility.Utility;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class Pools extends BaseFragment {

    //======================================================================================================================
    //    Object of Class
    //======================================================================================================================
    Unbinder unbinder;
    /**
     * Created in onCreateView; getMyPools needs it, and onResume calls that only after the view
     * exists.
     */
    FirebaseFirestore firestore;
    /**
     * Handle for the live query, set in getMyPools. onPause calls remove() on it, so it must have
     * been set by an earlier onResume.
     */
    ListenerRegistration listener;
    /**
     * Kept across snapshots so later updates only notify it. It is reset to null when the list
     * empties or the view is destroyed, which makes setAdapter build a fresh one.
     */
    PoolsAdapter adapter;


    //======================================================================================================================
    //    Declaration for getByIndex / Findview
    //======================================================================================================================
    @BindView(R.id.pools_listview)
    ListView listView;
    @BindView(R.id.empty_lay)
    LinearLayout emptyLay;

    //======================================================================================================================
    //    Override function
    //======================================================================================================================


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pools, container, false);
        // Binds listView and emptyLay through Pools_ViewBinding; the returned Unbinder clears them
        // again in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        firestore = FirebaseFirestore.getInstance();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), PoolDetail.class);
                // Only the tapped row index and a caller tag travel in the Intent, no pool data
                // itself.
                intent.putExtra("position", i);
                intent.putExtra("calledFrom", "home");
                startActivity(intent);
            }
        });

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers the listener again on every resume, paired with the removal in onPause.
        getMyPools();

    }

    //======================================================================================================================
    //    User Defined Function  (CREATE)
    //======================================================================================================================

    public void getMyPools() {
        // Matches documents whose senderId equals the current user id. The listener fires once
        // with the current results and again on each change.
        listener = firestore.collection("pools").whereEqualTo("senderId", Utility.getUserId()).addSnapshotListener
                (new
                         EventListener<QuerySnapshot>() {
                             @Override
                             public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots,
                                                 @Nullable FirebaseFirestoreException e) {
                                 // Clearing happens before the null check, so an error snapshot
                                 // also empties the shared list.
                                 StorageHelper.pools_list_SH.clear();
                                 // The snapshot is null when the listener reports an error
                                 if (queryDocumentSnapshots == null) {
                                     return;
                                 }
                                 ArrayList<DocumentSnapshot> pools_list = (ArrayList<DocumentSnapshot>)
                                         queryDocumentSnapshots
                                         .getDocuments();
                                 if (pools_list.size() != 0) {
                                     emptyLay.setVisibility(View.GONE);
                                     // Only the first matching document is used, even when the
                                     // query returns several; its allPools field is what
                                     // setAdapter checks.
                                     Pool pool = pools_list.get(0).toObject(Pool.class);

                                     // Stores the Firestore document id on the Pool, since
                                     // toObject maps only the document's fields.
                                     pool.id = pools_list.get(0).getId();
                                     StorageHelper.pools_list_SH.add(pool);
                                     setAdapter();
                                 } else {
                                     emptyLay.setVisibility(View.VISIBLE);
                                     // PoolsAdapter cannot show an empty shared list.
                                     adapter = null;
                                     // Detaching the adapter from the view too means the next
                                     // non-empty snapshot takes the creation branch in setAdapter.
                                     listView.setAdapter(null);
                                 }
                             }
                         });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops updates while the fragment is not visible, so the callback does not touch views in
        // the background.
        listener.remove();

    }

    public void setAdapter() {
        // Called only right after a pool is added, so index 0 exists. The adapter is created once
        // per list view, and only when allPools is non-empty. Later calls only notify it, so
        // notifyDataSetChanged never runs on a null adapter.
        if (adapter == null && StorageHelper.pools_list_SH.get(0).allPools.size() != 0) {
            // Example: a first snapshot whose pool has 3 allPools entries creates the adapter
            // here; a later snapshot with 4 entries takes the else branch and only notifies it.
            adapter = new PoolsAdapter(getActivity(), StorageHelper.pools_list_SH);
            listView.setAdapter(adapter);
        } else {
            if (StorageHelper.pools_list_SH.get(0).allPools.size() != 0) {
            adapter.notifyDataSetChanged();
            } else {
                // Reached when allPools is empty, whether or not an adapter exists; only the empty
                // layout is shown.
                emptyLay.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Factory that attaches an empty argument Bundle.
     */
    public static Pools newInstance() {
        Bundle args = new Bundle();
        Pools fragment = new Pools();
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
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The next view gets a new ListView, so dropping the adapter makes setAdapter create and
        // attach a new one after the view is recreated.
        adapter = null;
    }


}
