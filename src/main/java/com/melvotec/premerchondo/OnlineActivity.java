/*
 * Shows a live, vertical list of status entries stored under PremerChondo/Status in the Firebase
 * Realtime Database. onCreate wires the RecyclerView to an OnlineAdapter that shares arrayList,
 * then attaches a listener. Each snapshot the listener receives replaces the list contents and
 * refreshes the adapter. The listener stays attached until onDestroy removes it.
 */
package com.melvotec.premerchondo;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Objects;

public class OnlineActivity extends AppCompatActivity {

    /**
     * The adapter reads this same list object, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    ArrayList<OnlineModel> arrayList;

    DatabaseReference databaseReference;

    RecyclerView recyclerView;

    OnlineAdapter onlineAdapter;


    FirebaseDatabase firebaseDatabase;

    /**
     * Kept so onDestroy can detach exactly this listener.
     */
    ValueEventListener valueEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);
        recyclerView = findViewById(R.id.recyclerViewId);
        recyclerView.setHasFixedSize(true);
        getActionBarTitle();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("PremerChondo").child("Status");


        arrayList = new ArrayList<>();
        onlineAdapter = new OnlineAdapter(OnlineActivity.this, arrayList);
        recyclerView.setAdapter(onlineAdapter);
        // Fires once with the current data and again after every change anywhere under the node,
        // until onDestroy removes it.
        valueEventListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Each snapshot holds the full list, so rebuild it
                arrayList.clear();
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    // Maps the child's fields onto OnlineModel by name, which needs OnlineModel to
                    // have a no-argument constructor.
                    OnlineModel model = dataSnapshot.getValue(OnlineModel.class);
                    arrayList.add(model);
                }

                // Rebinds every row, since the new snapshot may differ from the last one anywhere
                // in the list.
                onlineAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // The list keeps whatever it last showed; the error text is only shown as a toast.
                Toast.makeText(OnlineActivity.this, "Error : " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detached before super, so no later snapshot reaches the views of a destroyed activity.
        databaseReference.removeEventListener(valueEventListener);
        super.onDestroy();
    }

    public void getActionBarTitle() {
        // requireNonNull throws if the theme gives this activity no action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.bd_online_status));
    }
}
