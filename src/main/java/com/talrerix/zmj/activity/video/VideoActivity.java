/*
 * Fills a two-column grid with nine placeholder device entries and opens the video detail screen
 * when any item is tapped. initView builds the list first, giving each entry its index as the
 * device address, then attaches the layout manager and MyAdapter. The adapter reads that list for
 * every row and gives all rows the same background image.
 */
package com.talrerix.zmj.activity.video;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_video)
public class VideoActivity extends BaseActivity {

    @ViewInject(R.id.rv_video)
    private RecyclerView rvVideo;
    private Context mContext;
    /**
     * Holds a single background image; only index 0 is read, for every row.
     */
    private int[] bg = {R.drawable.spjk_one};
    private List<videobean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Set before initView because the grid layout manager is created with it.
        mContext = this;
        initView();
    }

    private void initView() {
        // Entries 0 to 8, each with its index as text for the address.
        for (int i = 0; i < 9; i++) {
            videobean videobean = new videobean();
            videobean.setDeviceAddress(i + "");
            list.add(videobean);
        }
        GridLayoutManager manager = new GridLayoutManager(mContext,2);
        rvVideo.setLayoutManager(manager);
        rvVideo.setAdapter(new MyAdapter());
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(VideoActivity.this).inflate(R.layout.video_item, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.iv_video_list_bg.setImageResource(bg[0]);
            // Pads single-digit positions, so position 3 shows 03 on this line and 3 on the name
            // line; positions 9 and up print unpadded, so 9 shows as 9.
            if (position < 9) {
                holder.tv_video_number_type.setText("0" + position);
            } else {
                holder.tv_video_number_type.setText("" + position);
            }
            holder.tv_video_name.setText(list.get(position).getDeviceAddress());
        }

        @Override
        public int getItemCount() {
            int cun = 0;
            // Returns the list size, which is 0 when the list is empty.
            if (list.size() > 0) {
                cun = list.size();
            }
            return cun;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_video_play;
            ImageView iv_video_list_bg;
            TextView tv_video_number_type;
            TextView tv_video_name;

            public MyViewHolder(View itemView) {
                super(itemView);
                ll_video_play = itemView.findViewById(R.id.ll_video_play);
                iv_video_list_bg = itemView.findViewById(R.id.iv_video_list_bg);
                tv_video_number_type = itemView.findViewById(R.id.tv_video_number_type);
                tv_video_name = itemView.findViewById(R.id.tv_video_name);
                // The listener ignores the position, so every item opens the same detail screen.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpAct(VideoDetailActivity.class);
                        in();
                    }
                });
            }
        }
    }
}
