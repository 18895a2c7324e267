/*
 * Binds each OnlineModel to a row showing a cover, an author icon, the author name and the status,
 * with Glide loading both images. Each row has a download control that snapshots that row's layout
 * through the view drawing cache and writes it as a JPEG into the Download folder on external
 * storage. The context is kept in a static field because the static holder class needs it for
 * fonts, resources and toasts. Each new adapter overwrites that field for all holders.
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

public class OnlineAdapter extends RecyclerView.Adapter<OnlineAdapter.MyHolder> {

    private static Context context;
    /**
     * This is the caller's list object itself, so the caller changes it and then calls a notify
     * method.
     */
    private ArrayList<OnlineModel> arrayList;

    public OnlineAdapter(Context context, ArrayList<OnlineModel> arrayList) {
        OnlineAdapter.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_online_recycler, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OnlineAdapter.MyHolder holder, int position) {
        OnlineModel onlineModel = arrayList.get(position);
        // Rows are recycled, so each bind sets all four views and overwrites the previous item's
        // content.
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

            // The font is loaded from assets again for every holder created.
            author.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/kalpurush.ttf"));
            status.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/kalpurush.ttf"));

            txtDownload = itemView.findViewById(R.id.textViewIdDownload);

            // Each row saves only its own layout.
            txtDownload.setOnClickListener(v -> saveImage());
        }

        private void saveImage() {
            // The cache is enabled and built first so getDrawingCache returns a bitmap of the row
            // as it is currently drawn.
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
            // Three random digits, 000 to 999, so a name is the filename string followed by, for
            // example, 047.jpg.
            for (int i = 0; i < 3; i++) {
                digits.append("0123456789".charAt(rand.nextInt(10)));
            }
            String generaterandomnumber = digits.toString();

            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            File myDir = new File(root + "/Download");
            fileName += generaterandomnumber + ".jpg";
            File file = new File(myDir, fileName);

            // A name taken by an earlier save gets a number, so that image is kept.
            for (int copy = 1; file.exists(); copy++) {
                // With digits 047, a taken name ending in 047.jpg is tried again as 047-1.jpg,
                // then 047-2.jpg, and so on.
                file = new File(myDir, fileName.replace(".jpg", "-" + copy + ".jpg"));
            }

            // try-with-resources closes the stream. Any failure, such as a missing folder or no
            // storage access, ends in the error toast.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 100 is the highest JPEG setting.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                Toast.makeText(context, "Save", Toast.LENGTH_SHORT).show();
                // Turned off only after compress has read the cached bitmap, since disabling the
                // cache frees it.
                linearLayout.setDrawingCacheEnabled(false);

            } catch (Exception e) {

                Toast.makeText(context, "Error : " + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
