/*
 * Binds a list of MatchDetails search results to RecyclerView rows. A null entry is shown as a
 * spinner row, and a scroll listener asks an OnLoadMoreListener for more results when the list
 * nears its end. isLoading stays set after a request until setLoaded is called, so each load fires
 * one request. A result row shows a member's details, masked contact number and circular photo;
 * its buttons open the send-connection screen, the profile screen or a zoomable image dialog. The
 * dialog, its close button and image view are adapter-wide fields shared by all rows.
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

public class match_search_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType maps null entries to VIEW_TYPE_LOADING and all others to VIEW_TYPE_ITEM.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    ArrayList<MatchDetails> m_details;
    /**
     * These four fields are one per adapter; each new UserViewHolder reassigns them, so clicks
     * from any row use the most recently assigned values.
     */
    Button btn_close;
    Dialog dialog_image;
    ImageView img_zoom;
    LinearLayout linearlayout;
    private Activity activity;

    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    /**
     * How many rows from the end the last visible row may be before more results are requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    public match_search_adapter(RecyclerView recyclerView, ArrayList<MatchDetails> details, Activity activity) {
        m_details = details;
        this.activity = activity;
        // The RecyclerView must already have a LinearLayoutManager set, since the cast happens
        // here and the listener reads from it on every scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                             @Override
                                             public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                 super.onScrolled(recyclerView, dx, dy);

                                                 totalItemCount = linearLayoutManager.getItemCount();
                                                 lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                                                 // With 20 items, a last visible position of 15 gives
                                                 // 20 <= 20 and triggers a load, while position 14
                                                 // gives 20 <= 19 and does not.
                                                 if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                                     if (onLoadMoreListener != null) {
                                                         onLoadMoreListener.onLoadMore();
                                                     }
                                                     // Set even when no listener is registered, so after
                                                     // the first trigger nothing fires again until
                                                     // setLoaded is called.
                                                     isLoading = true;
                                                 }

                                             }

                                         }
        );

    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        return m_details.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 0 or 1, so one of the two branches always assigns the
        // holder.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.match_search_row, parent, false);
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
            MatchDetails details = m_details.get(position);
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.txt_user_id.setText(details.getMUserid() + " | ");
            userViewHolder.txt_profile_score.setText("Profile Score : " + details.getPro_score());
            userViewHolder.txt_user_name.setText("" + details.getMFName() + " " + details.getMLName());
            userViewHolder.txt_user_name1.setText("Name : " + details.getMFName() + " " + details.getMLName());
            userViewHolder.txt_height.setText("Height : " + details.getMHeight());
            userViewHolder.txt_age.setText("Age : " + details.getMAge());
            // Education, occupation, city and contact lines each get the verify1 drawable on the
            // left with 2 px padding, reapplied on every bind.
            userViewHolder.txt_education.setCompoundDrawablesWithIntrinsicBounds(R.drawable.verify1, 0, 0, 0);
            userViewHolder.txt_education.setCompoundDrawablePadding(2);
            userViewHolder.txt_education.setText("Education : " + details.getMEducation());
            userViewHolder.txt_occupation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.verify1, 0, 0, 0);
            userViewHolder.txt_occupation.setCompoundDrawablePadding(2);
            userViewHolder.txt_occupation.setText("Occupation : " + details.getMOccupation());
            userViewHolder.txt_city.setCompoundDrawablesWithIntrinsicBounds(R.drawable.verify1, 0, 0, 0);
            userViewHolder.txt_city.setCompoundDrawablePadding(2);
            userViewHolder.txt_city.setText("City : " + details.getMCity());
            // The state text is fixed and not read from details.
            userViewHolder.txt_state.setText("State : Chhattisgarh");
            userViewHolder.txt_contact_no.setCompoundDrawablesWithIntrinsicBounds(R.drawable.verify1, 0, 0, 0);
            userViewHolder.txt_contact_no.setCompoundDrawablePadding(2);
            // "null" mobile numbers show no digits; otherwise only the last two are shown
            if (details.getMMobile().startsWith("n") && details.getMMobile().endsWith("l")) {
                userViewHolder.txt_contact_no.setText("Contact no. : ");
            } else {
                // For example, 9876543210 shows "XXXXXXXX10"; a shorter number shows what it has.
                String mobile_end = details.getMMobile().substring(Math.max(0, details.getMMobile().length() - 2));
                userViewHolder.txt_contact_no.setText("Contact no. : XXXXXXXX" + mobile_end);
            }
            // A non-empty link is loaded through CircleTransform into the row's image view.
            if (!"".equals(details.getMProImg())) {
                Picasso.with(activity).load(details.getMProImg()).transform(new CircleTransform()).into(userViewHolder.img_profile);

            } else {
                // A recycled row drops the previous member's photo (and a load still on its way).
                Picasso.with(activity).cancelRequest(userViewHolder.img_profile);
                userViewHolder.img_profile.setImageDrawable(null);
            }
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // A loading row only gets an indeterminate progress bar.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return m_details == null ? 0 : m_details.size();
    }

    /**
     * Re-arms the scroll trigger; until this is called, no further onLoadMore calls are made.
     */
    public void setLoaded() {
        isLoading = false;
    }


    /**
     * Holds one result row's views and routes clicks on both buttons, the photo and btn_close
     * through a single onClick.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_user_id;
        TextView txt_user_name;
        TextView txt_user_name1;
        TextView txt_height;
        TextView txt_age;
        TextView txt_education;
        TextView txt_occupation;
        TextView txt_city;
        TextView txt_state;
        TextView txt_contact_no;
        TextView txt_profile_score;
        ImageView img_profile;
        Button btn_send_conn;
        Button btn_view_details;

        public UserViewHolder(View itemView) {
            super(itemView);
            txt_user_id = (TextView) itemView.findViewById(R.id.txt_user_id);
            txt_user_name = (TextView) itemView.findViewById(R.id.txt_user_name);
            txt_user_name1 = (TextView) itemView.findViewById(R.id.txt_user_name1);
            txt_height = (TextView) itemView.findViewById(R.id.txt_height);
            txt_age = (TextView) itemView.findViewById(R.id.txt_age);
            txt_education = (TextView) itemView.findViewById(R.id.txt_education);
            txt_occupation = (TextView) itemView.findViewById(R.id.txt_occupation);
            txt_city = (TextView) itemView.findViewById(R.id.txt_city);
            txt_state = (TextView) itemView.findViewById(R.id.txt_state);
            txt_contact_no = (TextView) itemView.findViewById(R.id.txt_contact_no);
            txt_profile_score = (TextView) itemView.findViewById(R.id.txt_profile_score);
            img_profile = (ImageView) itemView.findViewById(R.id.img_profile);
            btn_send_conn = (Button) itemView.findViewById(R.id.btn_send_conn);
            btn_view_details = (Button) itemView.findViewById(R.id.btn_view_details);
            // btn_close and linearlayout are adapter fields looked up in this row, so each new
            // holder overwrites the previous holder's values.
            btn_close = (Button) itemView.findViewById(R.id.btn_close);
            linearlayout = (LinearLayout) itemView.findViewById(R.id.linearlayout);
            // A new dialog per holder replaces the shared field, so a tap on any row's photo fills
            // and shows whichever dialog was created last.
            dialog_image = new Dialog(activity);
            dialog_image.setCanceledOnTouchOutside(true);
            dialog_image.requestWindowFeature(Window.FEATURE_NO_TITLE);
            btn_send_conn.setOnClickListener(this);
            btn_view_details.setOnClickListener(this);
            btn_close.setOnClickListener(this);
            img_profile.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // While a row is being removed, this position is -1 and the click is ignored.
            int position_clicked = getAdapterPosition();
            if (position_clicked == RecyclerView.NO_POSITION) {
                return;
            }
            // The row's data is fetched by its current adapter position, so the details match what
            // the row shows after inserts.
            MatchDetails details = m_details.get(position_clicked);
            if (v.getId() == R.id.btn_send_conn) {
                // Passes the member's id and full name plus the viewer's own id to the
                // send-connection screen.
                String connection_id = details.getMUserid();
                String connection_name = details.getMFName() + " " + details.getMLName();
                String user_id = details.getUserid();
                Intent intent = new Intent(activity, SendConnectionActivity.class);
                intent.putExtra("connection_id", connection_id);
                intent.putExtra("connection_name", connection_name);
                intent.putExtra("user_id", user_id);
                activity.startActivity(intent);

            } else if (v.getId() == R.id.btn_view_details) {
                String cuser_id = details.getMUserid();
                String cuser_name = details.getMFName() + " " + details.getMLName();
                String user_id = details.getUserid();
                // Opens the profile screen for another member, marked with profile_type
                // "view_other".
                Intent intent = new Intent(activity, MyProfile1Activity.class);
                intent.putExtra("cuser_id", cuser_id);
                intent.putExtra("user_id", user_id);
                intent.putExtra("profile_type", "view_other");
                activity.startActivity(intent);

            } else if (v.getId() == R.id.img_profile) {
                // Declared final so the listeners below can use it.
                final String pro_img = details.getMProImg();
                // Zoomable image dialog
                dialog_image.setContentView(R.layout.image_zoom);
                // The content view is set afresh on each tap, and btn_close and img_zoom are
                // re-found in it, replacing the row's button in the shared field.
                btn_close = (Button) dialog_image.findViewById(R.id.btn_close);
                img_zoom = (ImageView) dialog_image.findViewById(R.id.img_zoom);
                try {
                    // With an empty link nothing is loaded, and the dialog still opens.
                    if (!pro_img.equals("")) {
                        Picasso.with(activity).load(pro_img).into(img_zoom);

                    }
                } catch (Exception e) {

                }
                dialog_image.show();
                dialog_image.getWindow().setBackgroundDrawableResource(android.R.color.background_light);
                // The size is applied after show, as 90% of screen width and 85% of height: a
                // 1080×1920 screen gives 972×1632 px.
                int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
                int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.85);
                dialog_image.getWindow().setLayout(width, height);

                img_zoom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!pro_img.equals("")) {
                            try {
                                // Tapping the zoomed image attaches a PhotoViewAttacher for pinch
                                // zoom, then loads the image into the view again.
                                PhotoViewAttacher attacher = new PhotoViewAttacher(img_zoom);
                                attacher.update();
                                Picasso.with(activity).load(pro_img).into(img_zoom);
                            } catch (Exception e) {

                            }
                        }
                    }
                });
                // The close listener is set again on each tap because the button was just re-found
                // in the dialog's new content.
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_image.dismiss();

                    }
                });


            } else if (v.getId() == R.id.btn_close) {
                // A click on the row's own btn_close only logs a line.
                System.out.println("+++++++++++++++ btn close");
            }

        }
    }

    /**
     * Row holder for null entries, showing only a progress bar.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

}
