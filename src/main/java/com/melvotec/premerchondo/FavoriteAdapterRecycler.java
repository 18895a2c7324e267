/*
 * Shows Model rows as a title in a bundled font with three buttons, backed by FavoriteDatabase.
 * The favorite button sets the row's fStatus to "0" in FavoriteDatabase and removes the row from
 * the list. The copy button puts the title on the clipboard, and the share button sends it through
 * a chooser. Context, list and database live in static fields, so every instance shares them and
 * the holders read them from there.
 */
package com.melvotec.premerchondo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FavoriteAdapterRecycler extends RecyclerView.Adapter<FavoriteAdapterRecycler.MyHolder> {

    /**
     * Because these fields are static, each new adapter overwrites them, and every existing holder
     * then reads the newest values.
     */
    private static Context context;
    private static List<Model> arrayList;
    private static FavoriteDatabase favoriteDatabase;

    public FavoriteAdapterRecycler(Context context, List<Model> list) {
        this.context = context;
        this.arrayList = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.activity_favorite_recycler, parent, false);
        // A new FavoriteDatabase is made for each holder, and each one replaces the shared static
        // field.
        favoriteDatabase = new FavoriteDatabase(context);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        holder.textView.setText(arrayList.get(position).getTitle());

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageButton favBtn, copBtn, shaBtn;


        public MyHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.titleId);
            favBtn = itemView.findViewById(R.id.favId);
            copBtn = itemView.findViewById(R.id.copId);
            shaBtn = itemView.findViewById(R.id.shaId);

            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/kalpurush.ttf"));

                   favBtn.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {

                           // Reading the position at click time gives the row's current index.
                           // NO_POSITION means the holder no longer maps to a row, so the click
                           // does nothing.
                           int possition = getAdapterPosition();
                           if (possition == RecyclerView.NO_POSITION) return;
                           Model cln = arrayList.get(possition);

                           // Only the database row is updated here. The local Model is left
                           // unchanged before it is dropped from the list.
                           favoriteDatabase.removeFav(cln.getId());

                           removeItem(possition);
                       }
                   });


            copBtn.setOnClickListener(view -> {
                int possition = getAdapterPosition();
                Model cln = arrayList.get(possition);

                ClipboardManager clipboardManager =(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is labelled "text" and carries the title as plain text, which is what
                // the toast then confirms.
                ClipData clipData = ClipData.newPlainText("text",cln.getTitle().toString());
                if(clipboardManager == null){
                    return;
                }
                clipboardManager.setPrimaryClip(clipData);

                Toast.makeText(context,"Copy successful",Toast.LENGTH_SHORT).show();
            });


            shaBtn.setOnClickListener(v -> {

                int possition = getAdapterPosition();
                Model cln = arrayList.get(possition);


                Intent sIntent = new Intent(Intent.ACTION_SEND);
                sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sIntent.putExtra(Intent.EXTRA_TEXT,cln.getTitle().toString());
                sIntent.setType("text/plain");
                // The chooser needs NEW_TASK of its own, as context can be the application context.
                context.startActivity(Intent.createChooser(sIntent,"Share with").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            });


        }

    }

    private void removeItem(int position) {
        // The list is the caller's own, so this removal also shrinks the list its creator holds.
        // The range change rebinds the rows after the gap so that their positions stay current.
        arrayList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, arrayList.size());
    }
}
