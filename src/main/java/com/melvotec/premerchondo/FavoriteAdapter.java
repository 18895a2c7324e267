/*
 * Binds MainModel rows to list items that show a title in a bundled font and four buttons. The
 * favorite button flips the row's status between "0" and "1", writes it to Database and then
 * removes the row from the list. The other buttons copy the title to the clipboard, open an SMS
 * composer with it, or share it through a chooser. Each click finds its row through
 * getAdapterPosition, so it acts on the list as it is now and not on the position the row had when
 * it was bound.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.MyHolder> {

    Context context;
    /**
     * The adapter keeps the caller's list object itself, so removals made here also change the
     * list the activity holds.
     */
    List<MainModel> arrayList;
    //DATABASE OBJECT
    Database database;


    public FavoriteAdapter(Context context, List<MainModel> arrayList) {

        this.context = context;
        this.arrayList = arrayList;

    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // A Database is created each time a holder is made and stored in one shared field, which
        // the click handlers read when they run.
        database = new Database(context);


        View view = LayoutInflater.from(context).inflate(R.layout.activity_favorite_recycler, parent, false);
        return new MyHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        MainModel model = arrayList.get(position);
        holder.textView.setText(model.getTitle());

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }



    //REMOVE LIST ITEM AND SET THE NEW ITEM TO THE CURRENT POSITION
    private void removeItem(int position) {
        // Removing from the list before notifying keeps the adapter's count in step with its data,
        // and the range change rebinds the rows that slid up so that their positions stay current.
        arrayList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, arrayList.size());
    }



    public class MyHolder extends RecyclerView.ViewHolder {
        TextView textView;
        LinearLayout linearLayout;
        ImageButton favBtn, copBtn, smsBtn, shaBtn;


        public MyHolder(@NonNull View itemView) {
            super(itemView);

            linearLayout = itemView.findViewById(R.id.linearLayoutId);
            textView = itemView.findViewById(R.id.titleId);
            favBtn = itemView.findViewById(R.id.favId);
            copBtn = itemView.findViewById(R.id.copId);
            smsBtn = itemView.findViewById(R.id.smsId);
            shaBtn = itemView.findViewById(R.id.shaId);


            // The font is loaded from assets once per holder, not on every bind.
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/kalpurush.ttf"));



            favBtn.setOnClickListener(view -> {
                // This is NO_POSITION (-1) while the row's removal is pending; a second tap then
                // does nothing.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                MainModel cln = arrayList.get(position);

                String toggle = cln.getStatus();

                // On the favorites screen every row starts at "1", so a tap takes the else branch,
                // stores "0" and drops the row. A row at "0" would become "1" here but would still
                // be dropped.
                if(toggle.equals("0")){

                    toggle = "1";
                    cln.setStatus(toggle);
                    //MARK AS FAVORITE IN THE DATABASE
                    database.updateData(cln.getId(),cln.getStatus());
                    favBtn.setBackgroundResource(R.drawable.baseline_favorite_red_24);


                }else {
                    toggle = "0";
                    cln.setStatus(toggle);

                    //UNMARK AS FAVORITE IN THE DATABASE
                    database.updateData(cln.getId(),cln.getStatus());
                    favBtn.setBackgroundResource(R.drawable.baseline_favorite_24);
                }

                removeItem(position);

            });


            copBtn.setOnClickListener(view -> {
                int position = getAdapterPosition();
                MainModel cln = arrayList.get(position);

                // The clip is built before the null check, and the toast appears only after the
                // clipboard has been set.
                ClipboardManager clipboardManager =(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text",cln.getTitle());
                if(clipboardManager == null){
                    return;
                }
                clipboardManager.setPrimaryClip(clipData);

                Toast.makeText(context,"Copy successful",Toast.LENGTH_SHORT).show();
            });


            smsBtn.setOnClickListener(v -> {

                int position = getAdapterPosition();
                MainModel cln = arrayList.get(position);


                // The SMS composer is chosen by the legacy MIME type, with the title in the
                // sms_body extra. NEW_TASK is needed because context may be the application
                // context.
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                smsIntent.putExtra("sms_body",cln.getTitle());
                smsIntent.setType("vnd.android-dir/mms-sms");
                context.startActivity(smsIntent);

            });
            shaBtn.setOnClickListener(v -> {

                int position = getAdapterPosition();
                MainModel cln = arrayList.get(position);


                Intent sIntent = new Intent(Intent.ACTION_SEND);
                sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sIntent.putExtra(Intent.EXTRA_TEXT,cln.getTitle());
                sIntent.setType("text/plain");
                // createChooser shows the app picker every time instead of a remembered default.
                // The chooser needs NEW_TASK of its own, as context can be the application context.
                context.startActivity(Intent.createChooser(sIntent,"Share with").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            });


        }

    }

}
