/*
 * Lists the favorite rows, those whose status is "1" in Database, in a vertical RecyclerView.
 * onCreate sets up the view and its layout manager and then calls loadData, which clears the list,
 * fills it from the cursor and hands it to a new FavoriteAdapter.
 */
package com.melvotec.premerchondo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FavoriteActivity extends AppCompatActivity {

    List<MainModel> arrayList = new ArrayList<>();
    FavoriteAdapter adapter;

    RecyclerView recyclerView;

    //DATABASE OBJECT
    Database database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);

        getActionBarTitle();

        database = new Database(this);


        recyclerView = findViewById(R.id.recyclerViewId);
        // A fixed size tells the RecyclerView that adapter changes will not alter its own size, so
        // it can skip relaying itself out when items change.
        recyclerView.setHasFixedSize(true);

        //DATA LOADING AND SETTING IN THE ADAPTER IS BELOW IN FOLLOWING METHOD

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);

        loadData();

    }

    private void loadData(){

        SQLiteDatabase db;
        Cursor cursor;

        // Clearing first keeps rows from piling up when loadData runs again on the same list.
        if(arrayList != null) {

            arrayList.clear();
        }

        db =database.getReadableDatabase();

        //DATA LOADING FROM DATABASE
        cursor = database.selectAllStatus();
        try {
            while (cursor.moveToNext()) {
                // Columns are looked up by name, so their order in the table does not matter here.
                String id = cursor.getString(cursor.getColumnIndex(database.COLUMN_ID));
                String title = cursor.getString(cursor.getColumnIndex(database.COLUMN_TITLE));
                String status = cursor.getString(cursor.getColumnIndex(database.COLUMN_STATUS));
                MainModel model = new MainModel(id, title, status);
                arrayList.add(model);

            }

        }finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
                db.close();
            }
        }

        //SETTING Array List IN THE ADAPTER
        adapter = new FavoriteAdapter(getApplicationContext(), arrayList);
        recyclerView.setAdapter(adapter);

    }


    @SuppressWarnings("ConstantConditions")
    public void getActionBarTitle(){
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.bd_favorite_status));
    }

}
