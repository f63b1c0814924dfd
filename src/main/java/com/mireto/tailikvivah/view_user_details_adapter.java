/*
 * Shows an endlessly scrolling list of match profiles. The constructor adds a scroll listener that
 * calls OnLoadMoreListener when the last visible row comes within five of the end, then sets
 * isLoading so it does not fire again until the caller calls setLoaded. A null entry in m_details
 * is drawn as a spinner row; any other entry is drawn as a profile card with a masked mobile
 * number and a circular Picasso photo. Card holders handle three clicks: send connection starts
 * SendConnectionActivity, the photo opens a zoom dialog sized to the screen, and the row's close
 * button only logs. dialog_image, btn_close and img_zoom are adapter fields that holders
 * overwrite.
 */
package com.mireto.tailikvivah;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class view_user_details_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns exactly one of these two values, and onCreateViewHolder branches on
     * them.
     */
    private  final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    /**
     * Load-more fires when totalItemCount <= lastVisibleItem + 5. With 20 items it fires once the
     * last visible position reaches 15 (20 <= 20), but not at 14 (20 <= 19 is false).
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    Dialog dialog_image;
    Button btn_close;
    LinearLayout linearlayout;
    ImageView img_zoom;
    ArrayList<MatchDetails> m_details;

    private Activity activity;

    public view_user_details_adapter(RecyclerView recyclerView, ArrayList<MatchDetails> m_details, Activity activity) {
        this.m_details = m_details;
        this.activity = activity;

        // The RecyclerView must already have a LinearLayoutManager before this adapter is built,
        // or this cast fails.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // isLoading becomes true even when no listener is set, so nothing triggers
                    // again until setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks the spinner row.
        return m_details.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than the two constants would leave this null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.custom_view_user_details, parent, false);
            viewHolder = new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {

            MatchDetails m_user_details = m_details.get(position);

            UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.txt_user_id.setText(m_user_details.getMUserid() + " | ");
            userViewHolder.txt_user_name.setText(m_user_details.getMFName() + " " + m_user_details.getMLName());
            userViewHolder.txt_user_name1.setText("Name : " + m_user_details.getMFName() + " " + m_user_details.getMLName());
            userViewHolder.txt_height.setText("Height : " + m_user_details.getMHeight());
            userViewHolder.txt_age.setText("Age : " + m_user_details.getMAge());

            // Education, occupation, city and contact each get the same verify1 icon on the left
            // with 2px padding.
            userViewHolder.txt_education.setCompoundDrawablesWithIntrinsicBounds(R.drawable.verify1, 0, 0, 0);
            userViewHolder.txt_education.setCompoundDrawablePadding(2);

            userViewHolder.txt_education.setText("Education : " + m_user_details.getMEducation());

            userViewHolder.txt_occupation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.verify1, 0, 0, 0);
            userViewHolder.txt_occupation.setCompoundDrawablePadding(2);
            userViewHolder.txt_occupation.setText("Occupation : " + m_user_details.getMOccupation());

            userViewHolder.txt_city.setCompoundDrawablesWithIntrinsicBounds(R.drawable.verify1, 0, 0, 0);
            userViewHolder.txt_city.setCompoundDrawablePadding(2);
            userViewHolder.txt_city.setText("City : " + m_user_details.getMCity());
            // The state line is fixed text and does not come from the item.
            userViewHolder.txt_state.setText("State : Chhattisgarh");


            userViewHolder.txt_contact_no.setCompoundDrawablesWithIntrinsicBounds(R.drawable.verify1, 0, 0, 0);
            userViewHolder.txt_contact_no.setCompoundDrawablePadding(2);

            // Only the last two digits of the mobile number are shown
            String mobile_end = m_user_details.getMMobile().substring(Math.max(0, m_user_details.getMMobile().length() - 2));
            // For a mobile value such as "9876543210" this shows "XXXXXXXX10"; a shorter one shows
            // what it has.
            userViewHolder.txt_contact_no.setText("Contact no. : XXXXXXXX" + mobile_end);

            // An empty image string skips the Picasso load and clears the photo a recycled row held.
            if (!"".equals(m_user_details.getMProImg())) {
                // CircleTransform crops the loaded photo before Picasso places it in the row's
                // ImageView.
                Picasso.with(activity).load(m_user_details.getMProImg()).transform(new CircleTransform()).into(userViewHolder.img_profile);
            } else {
                Picasso.with(activity).cancelRequest(userViewHolder.img_profile);
                userViewHolder.img_profile.setImageDrawable(null);
            }
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return m_details == null ? 0 : m_details.size();
    }

    /**
     * Re-enables the scroll trigger; the caller is expected to call it after appending the next
     * page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * A non-static inner class, so it reads the adapter's m_details and activity and writes its
     * shared dialog fields.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txt_user_id, txt_user_name, txt_user_name1, txt_height, txt_age, txt_education, txt_occupation, txt_city, txt_state, txt_contact_no;
        ImageView img_profile;
        Button btn_send_conn;

        public UserViewHolder(View view) {
            super(view);

            txt_user_id = (TextView) view.findViewById(R.id.txt_user_id);
            txt_user_name = (TextView) view.findViewById(R.id.txt_user_name);
            txt_user_name1 = (TextView) view.findViewById(R.id.txt_user_name1);
            txt_height = (TextView) view.findViewById(R.id.txt_height);
            txt_age = (TextView) view.findViewById(R.id.txt_age);
            txt_education = (TextView) view.findViewById(R.id.txt_education);
            txt_occupation = (TextView) view.findViewById(R.id.txt_occupation);
            txt_city = (TextView) view.findViewById(R.id.txt_city);
            txt_state = (TextView) view.findViewById(R.id.txt_state);
            txt_contact_no = (TextView) view.findViewById(R.id.txt_contact_no);
            img_profile = (ImageView) view.findViewById(R.id.img_profile);
            btn_send_conn = (Button) view.findViewById(R.id.btn_send_conn);
            // Looked up in the row layout and stored in the adapter field. The img_profile branch
            // later points that field at the dialog's close button.
            btn_close = (Button) view.findViewById(R.id.btn_close);
            linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);

            // Each holder creates a new Dialog and overwrites the shared field. A photo click in
            // any row therefore uses whichever dialog was assigned last.
            dialog_image = new Dialog(activity);
            dialog_image.setCanceledOnTouchOutside(true);
            dialog_image.requestWindowFeature(Window.FEATURE_NO_TITLE);

            btn_send_conn.setOnClickListener(this);
            btn_close.setOnClickListener(this);
            img_profile.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            int pos = getAdapterPosition();
            // A click while the holder has no position (a layout change) is ignored; otherwise the
            // item is fetched before the id checks.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The item is read once here and shared by every branch below.
            final MatchDetails m_user_details = m_details.get(pos);
            if (view.getId() == R.id.btn_send_conn) {
                String conn_id = m_user_details.getMUserid();
                String conn_name = m_user_details.getMFName() + " " + m_user_details.getMLName();
                // user_id comes from getUserid(), separate from getMUserid(), which supplies
                // connection_id.
                String user_id = m_user_details.getUserid();

                Intent intent = new Intent(activity, SendConnectionActivity.class);
                intent.putExtra("connection_id", conn_id);
                intent.putExtra("connection_name", conn_name);
                intent.putExtra("user_id", user_id);
                activity.startActivity(intent);

            } else if (view.getId() == R.id.img_profile) {
                final String pro_img = m_user_details.getMProImg();
                // The content view is reset on each tap, so btn_close and img_zoom are looked up
                // again from the new layout.
                dialog_image.setContentView(R.layout.image_zoom);

                btn_close = (Button) dialog_image.findViewById(R.id.btn_close);
                img_zoom = (ImageView) dialog_image.findViewById(R.id.img_zoom);

                if (!"".equals(pro_img)) {
                    Picasso.with(activity).load(pro_img).into(img_zoom);
                }
                // The window background and size are set only after show().
                dialog_image.show();
                dialog_image.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

                // The dialog takes 77% of the screen width and 62% of the height. On a 1080x1920
                // display that gives 831.6 → 831 by 1190.4 → 1190 pixels after the int casts.
                int dialog_width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.77);
                int dialog_height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.62);
                dialog_image.getWindow().setLayout(dialog_width, dialog_height);

                img_zoom.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Tapping the zoomed image attaches a PhotoViewAttacher for pinch zoom,
                        // then loads the image into the view again.
                        new PhotoViewAttacher(img_zoom).update();
                        if (!"".equals(pro_img)) {
                            Picasso.with(activity).load(pro_img).into(img_zoom);
                        }
                    }
                });


                // Only the dialog's close button dismisses it; tapping outside also cancels, as
                // set in the holder constructor.
                btn_close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog_image.dismiss();
                    }
                });


            } else if (view.getId() == R.id.btn_close) {
                // The row-layout close button only logs to stdout.
                System.out.println("+++++++++++++++ btn close");
            }

        }
    }

    /**
     * Holder for null entries, showing the progressBar1 spinner set to indeterminate on bind.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
}
