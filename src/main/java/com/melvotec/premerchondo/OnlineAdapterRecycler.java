/*
 * Feeds OnlineModel items into rows of activity_online_recycler. Glide loads the cover and the
 * author icon, and the author and status texts use an asset font. Each row's download control
 * captures that row's layout from the view drawing cache and stores it as a JPEG under Download on
 * external storage. The context sits in a static field so that the static MyHolder can reach it,
 * and each constructor call overwrites it for every holder.
 */
package com.melvotec.premerchondo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class OnlineAdapterRecycler extends RecyclerView.Adapter<OnlineAdapterRecycler.MyHolder> {

    private static Context context;
    /**
     * This is the list object handed in, not a copy, so changes the caller makes show up after a
     * notify call.
     */
    private ArrayList<OnlineModel> arrayList;

    public OnlineAdapterRecycler(Context context, ArrayList<OnlineModel> arrayList) {
        OnlineAdapterRecycler.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row, while parent still provides the layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_online_recycler, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OnlineAdapterRecycler.MyHolder holder, int position) {
        OnlineModel onlineModel = arrayList.get(position);
        // Holders are reused, so every bind sets both images and both texts to replace the earlier
        // item's content.
        Glide.with(context).load(arrayList.get(position).getCover()).into(holder.cover);
        Glide.with(context).load(arrayList.get(position).getIcon()).into(holder.icon);

        holder.author.setText(onlineModel.getAuthor());
        holder.status.setText(onlineModel.getStatus());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        TextView author, status, txtDownload;

        ImageView cover, icon;

        LinearLayout linearLayout;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            linearLayout = itemView.findViewById(R.id.screenShortId);

            cover = itemView.findViewById(R.id.imageViewIdCover);
            author = itemView.findViewById(R.id.textViewIdAuthor);
            icon = itemView.findViewById(R.id.imageViewIdAuthor);
            status = itemView.findViewById(R.id.textViewIdStatus);

            // Each new holder reads the font from assets again.
            author.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/kalpurush.ttf"));
            status.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/kalpurush.ttf"));

            txtDownload = itemView.findViewById(R.id.textViewIdDownload);

            // The click saves only this holder's own layout.
            txtDownload.setOnClickListener(v -> saveImage());
        }

        private void saveImage() {
            // The cache is enabled and built before getDrawingCache, so the bitmap shows the row
            // as it is drawn now.
            linearLayout.setDrawingCacheEnabled(true);
            linearLayout.buildDrawingCache();
            linearLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            Bitmap bm = linearLayout.getDrawingCache();
            save(bm);
        }

        private void save(Bitmap bmp) {

            String fileName = context.getResources().getString(R.string.filename);

            StringBuilder digits = new StringBuilder();
            Random rand = new Random();
            // Appends three random digits, giving 1000 possible endings such as 047.
            for (int i = 0; i < 3; i++) {
                digits.append("0123456789".charAt(rand.nextInt(10)));
            }
            String generaterandomnumber = digits.toString();

            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            File myDir = new File(root + "/Download");
            // For example, digits 047 turn the filename string into that string followed by
            // 047.jpg.
            fileName += generaterandomnumber + ".jpg";
            File file = new File(myDir, fileName);

            // A name taken by an earlier save gets a number, so that image is kept.
            for (int copy = 1; file.exists(); copy++) {
                // A taken name ending in 047.jpg becomes 047-1.jpg, and if that is taken too,
                // 047-2.jpg, until a free name is found.
                file = new File(myDir, fileName.replace(".jpg", "-" + copy + ".jpg"));
            }

            // try-with-resources closes the stream. A missing folder, a denied write or any other
            // exception ends in the error toast.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // 100 is the top JPEG quality.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                Toast.makeText(context, "Save", Toast.LENGTH_SHORT).show();
                // The cache is switched off only after compress has read its bitmap, because
                // disabling it frees the cache.
                linearLayout.setDrawingCacheEnabled(false);

            } catch (Exception e) {

                Toast.makeText(context, "Error : " + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
