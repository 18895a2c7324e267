/*
 * RecyclerView adapter that shows each MainModel title with favorite, copy, SMS and share buttons.
 * The list, database and context are static so the static MyHolder's click listeners can reach
 * them; building a new adapter replaces them for every existing holder too. Binding reads each
 * row's favorite flag from Database by id, and the favorite button writes it back with updateData.
 * A row tap shows an already loaded interstitial and calls listener.onItemClicked after it closes
 * or fails to show; with no ad ready, it opens ViewActivity directly.
 */
package com.melvotec.premerchondo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.melvotec.premerchondo.ads.InterstitialAds;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MyHolder> {
    private static List<MainModel> arrayList;
    private static Database database;
    static Context context;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastposition = -1;
    SelectListener listener;

    public MainAdapter(Context context, List<MainModel> arrayList, SelectListener listener) {
        MainAdapter.context = context;
        MainAdapter.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reassigned on every holder creation, replacing the static instance the holders'
        // listeners use.
        database = new Database(context);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_main_recycler, parent, false);
        return new MyHolder(view);
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        MainModel model = arrayList.get(position);
        holder.textView.setText(model.getTitle());

        // Overwrites the model's status from the database, so the icon reflects the stored flag
        // rather than the list's copy.
        readCursorData(arrayList.get(position), holder);

        holder.itemView.setOnClickListener(view -> {
            // The check below only sees an ad that was already loaded; a load started here serves
            // a later tap.
            InterstitialAds.loadInter(context);
            if (InterstitialAds.mInterstitialAd != null) {
                // show ads
                InterstitialAds.mInterstitialAd.show((Activity) context);
                InterstitialAds.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        listener.onItemClicked(position);
                        // Dropped and reloaded after dismissal so the next row tap can show a
                        // fresh ad.
                        InterstitialAds.mInterstitialAd = null;
                        InterstitialAds.loadInter(context);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        listener.onItemClicked(position);
                    }
                });
            } else {
                // no ads
                // Go to ViewActivity
                Intent intent = new Intent(context, ViewActivity.class);
                intent.putExtra("title", arrayList.get(position).getTitle());
                context.startActivity(intent);
            }
        });

        // Runs on every bind, but setAnimation only animates positions beyond the furthest one
        // already shown.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public static class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView textView;
        ImageButton favBtn, copBtn, smsBtn, shaBtn;

        @SuppressLint("UseCompatLoadingForDrawables")
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linearLayoutId);
            textView = itemView.findViewById(R.id.titleId);
            favBtn = itemView.findViewById(R.id.favId);
            copBtn = itemView.findViewById(R.id.copId);
            smsBtn = itemView.findViewById(R.id.smsId);
            shaBtn = itemView.findViewById(R.id.shaId);
            // Loaded from assets each time a holder is created, through the static context.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/kalpurush.ttf");
            textView.setTypeface(typeface);


            favBtn.setOnClickListener(view -> {
                // Position is read at click time, not bind time, so it follows the holder's
                // current place in the list.
                int position = getAdapterPosition();
                MainModel model = arrayList.get(position);
                // Only "0" counts as not favorite; any other value, including "1", is set to "0".
                // For example, "1" becomes "0", the database row is updated, and the plain heart
                // is shown.
                if (model.getStatus().equals("0")) {
                    // update favIcon to Favorite
                    model.setStatus("1");
                    database.updateData(model.getId(), model.getStatus());
                    // Fav Btn
                    favBtn.setBackgroundResource(R.drawable.baseline_favorite_red_24);
                } else {
                    // update favIcon to not favorite
                    model.setStatus("0");
                    database.updateData(model.getId(), model.getStatus());
                    // Fav Btn
                    favBtn.setBackgroundResource(R.drawable.baseline_favorite_24);
                }
            });


            copBtn.setOnClickListener(view -> {
                int position = getAdapterPosition();
                MainModel model = arrayList.get(position);
                // copy to clipboard
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                String text = model.getTitle().toString();
                ClipData data = ClipData.newPlainText("text", text);
                // The ClipData is built first, but with no clipboard service the copy is skipped
                // without a message.
                if (clipboardManager == null)
                    return;
                clipboardManager.setPrimaryClip(data);
                Toast.makeText(context, "Copy successful", Toast.LENGTH_SHORT).show();
            });

            // sms share position
            smsBtn.setOnClickListener(view -> {
                int position = getAdapterPosition();
                MainModel model = arrayList.get(position);
                // ACTION_VIEW with the SMS MIME type and the sms_body extra opens a messaging app
                // with the title prefilled. NEW_TASK is needed because the static context might
                // not be an Activity.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("sms_body", model.getTitle().toString());
                intent.setType("vnd.android-dir/mms-sms");
                context.startActivity(intent);
            });


            // Share position
            shaBtn.setOnClickListener(view -> {
                int position = getAdapterPosition();
                MainModel model = arrayList.get(position);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_TEXT, model.getTitle().toString());
                intent.setType("text/plain");
                // createChooser shows the app picker every time instead of using a default share
                // target.
                context.startActivity(Intent.createChooser(intent, "Share with"));
            });


        }
    }

    /**
     * Reads every row matching the model's id; if several match, the last one decides the status
     * and icon. A null status, or one other than "0" or "1", leaves the button background as it
     * was.
     */
    private void readCursorData(MainModel model, MyHolder holder) {
        SQLiteDatabase sqLiteDatabase = database.getReadableDatabase();
        Cursor cursor = database.readDataById(model.getId());
        try {
            while (cursor.moveToNext()) {
                String status = cursor.getString(cursor.getColumnIndex("status"));
                model.setStatus(status);
                if (status != null && status.equals("1")) {
                    // Fav is TRUE
                    holder.favBtn.setBackgroundResource(R.drawable.baseline_favorite_red_24);
                } else if ((status != null && status.equals("0"))) {
                    // Fav is False
                    holder.favBtn.setBackgroundResource(R.drawable.baseline_favorite_24);
                }
            }
        } finally {
            // Both the cursor and the readable database are closed only when the cursor is
            // non-null and still open.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * Example: scrolling down through positions 0 to 5 animates each one. Scrolling back to 3 does
     * not, because 3 is not greater than lastposition, which is 5.
     */
    public void setAnimation(View viewToAnimate, int position) {
        if (position > lastposition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_to_right);
            viewToAnimate.startAnimation(animation);
            lastposition = position;
        }
    }



}
