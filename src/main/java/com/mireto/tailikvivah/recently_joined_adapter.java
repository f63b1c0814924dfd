/*
 * Shows recently joined profiles as rows in a RecyclerView. Six parallel string lists, read at the
 * row's position, fill each row's text. The login flag decides whether the row's view-details
 * button is shown. The adapter hands the same list references and flags to every holder, so a
 * click reads the clicked row's data straight from those shared lists. A click opens
 * MyProfile1Activity only when the basic-details flag is "1"; any other value shows a toast
 * instead.
 */
package com.mireto.tailikvivah;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class recently_joined_adapter extends RecyclerView.Adapter<recently_joined_adapter.RecyclerViewHolder> {

    /**
     * These lists are parallel and indexed by the same adapter position. getItemCount uses only
     * user_id, so every other list read in onBindViewHolder must have at least user_id.size()
     * entries, or get(position) throws.
     */
    ArrayList<String> user_id;
    ArrayList<String> user_name;
    ArrayList<String> user_profile_score;
    ArrayList<String> user_gender;
    ArrayList<String> user_age;
    ArrayList<String> user_birth_city;

    Context ctx;
    /**
     * Flags are compared with equals("1"), so they must be non-null when a row is bound or
     * clicked.
     */
    String user_login_flag;
    String user_basic_details_flag;
    String user_images_flag;
    String user_address_flag;
    String user_family_flag;
    ArrayList<String> user_image;
    String user_id1;

    /**
     * Only the references are stored. Later changes to these lists show up in the adapter and in
     * every holder once the RecyclerView is notified.
     */
    public recently_joined_adapter(ArrayList<String> user_id,ArrayList<String> user_name,ArrayList<String> user_profile_score,ArrayList<String> user_gender,ArrayList<String> user_age,ArrayList<String> user_birth_city, String user_login_flag, String user_basic_details_flag, String user_images_flag, String user_address_flag, String user_family_flag, String user_id1,Context ctx)
    {
        this.user_id = user_id;
        this.user_name = user_name;
        this.user_profile_score = user_profile_score;
        this.user_gender = user_gender;
        this.user_age = user_age;
        this.user_birth_city = user_birth_city;
        this.user_login_flag = user_login_flag;
        this.user_basic_details_flag = user_basic_details_flag;
        this.user_images_flag = user_images_flag;
        this.user_address_flag = user_address_flag;
        this.user_family_flag = user_family_flag;
        this.user_id1 = user_id1;
        this.ctx = ctx;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_profiles_row, parent, false);
        // Each holder receives the same list references and flag values as the adapter, which lets
        // onClick look up the row without calling back into the adapter.
        return new RecyclerViewHolder(view, ctx, user_id, user_name,user_profile_score,user_gender,user_age,user_birth_city, user_login_flag, user_basic_details_flag, user_images_flag, user_address_flag, user_family_flag, user_id1);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        holder.txt_name.setText(user_name.get(position));
        holder.txt_gender.setText("Gender : "+user_gender.get(position));
        holder.txt_age.setText("Age : "+user_age.get(position));
        holder.txt_birth_city.setText("Birth City : "+user_birth_city.get(position));
        holder.txt_profile_score.setText("| Profile Score* : "+user_profile_score.get(position));
        // Only "1" shows the button. "0" and any other value, such as "2" or "", take the GONE
        // branches, which have the same effect.
        if(user_login_flag.equals("1")){
            holder.btn_view_details.setVisibility(View.VISIBLE);
        }else if(user_login_flag.equals("0")){
            holder.btn_view_details.setVisibility(View.GONE);
        }else {
            holder.btn_view_details.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from user_id alone.
        return user_id.size();
    }

    /**
     * Being static, the holder cannot see the adapter's fields, so it keeps its own references
     * passed in at creation.
     */
    public  static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView txt_name,txt_gender,txt_age,txt_birth_city,txt_profile_score;
        Button  btn_view_details;
        Context ctx;
        ArrayList<String> user_id;
        ArrayList<String> user_name;
        ArrayList<String> user_profile_score;
        ArrayList<String> user_gender;
        ArrayList<String> user_age;
        ArrayList<String> user_birth_city;
        String user_login_flag;
        String user_basic_details_flag;
        String user_images_flag;
        String user_address_flag;
        String user_family_flag;
        ArrayList<String> user_image;
        String user_id1;

        public RecyclerViewHolder(View view,Context ctx,ArrayList<String> user_id,ArrayList<String> user_name,ArrayList<String> user_profile_score,ArrayList<String> user_gender,ArrayList<String> user_age, ArrayList<String> user_birth_city, String user_login_flag, String user_basic_details_flag, String user_images_flag, String user_address_flag, String user_family_flag, String user_id1) {
            super(view);
            this.user_id = user_id;
            this.user_name = user_name;
            this.user_profile_score = user_profile_score;
            this.user_gender = user_gender;
            this.user_age = user_age;
            this.user_birth_city = user_birth_city;
            this.user_login_flag = user_login_flag;
            this.user_basic_details_flag = user_basic_details_flag;
            this.user_images_flag = user_images_flag;
            this.user_address_flag = user_address_flag;
            this.user_family_flag = user_family_flag;
            this.user_id1 = user_id1;
            this.ctx = ctx;

            txt_name = (TextView)view.findViewById(R.id.txt_name);
            txt_gender = (TextView)view.findViewById(R.id.txt_gender);
            txt_age = (TextView)view.findViewById(R.id.txt_age);
            txt_birth_city = (TextView)view.findViewById(R.id.txt_birth_city);
            txt_profile_score = (TextView)view.findViewById(R.id.txt_profile_score);
            btn_view_details = (Button)view.findViewById(R.id.btn_view_details);

            // The typeface is loaded from assets once for each holder created, not on every bind.
            Typeface font = Typeface.createFromAsset(ctx.getAssets(),"fontawesome-webfont.ttf");
            btn_view_details.setTypeface(font);

            btn_view_details.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // The adapter position is read at click time, so it still matches the row after items
            // above it change.
            int pos = getAdapterPosition();

            if (view.getId() == R.id.btn_view_details)
            {
                // This flag gates navigation: with anything but "1" the user only gets the toast
                // and no activity starts.
                if(user_basic_details_flag.equals("1"))
                {
                    String str_user_id = user_id.get(pos);
                    String str_user_name = user_name.get(pos);

                    Intent intent = new Intent(ctx, MyProfile1Activity.class);
                    // "cuser_id" carries the clicked row's id, while "user_id" carries the whole
                    // id list as a serializable ArrayList.
                    intent.putExtra("cuser_id",str_user_id);
                    intent.putExtra("user_id",user_id);
                    intent.putExtra("profile_type","view_other");
                    ctx.startActivity(intent);
                }
                else
                {
                    Toast toast = Toast.makeText(ctx, "Please complete your profile to view details", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }
    }
}
