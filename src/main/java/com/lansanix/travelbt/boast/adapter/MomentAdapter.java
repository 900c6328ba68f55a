/*
 * Binds moment posts: the avatar, username, text, like and comment counts, and a grid of images
 * two per row. Glide loads the avatar with center-crop and rounded corners and loads each grid
 * image without changes. The thumbnail size is worked out once in the constructor and used for
 * every image.
 */
package com.lansanix.travelbt.boast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lansanix.common.util.MyLog;
import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.apputils.AndroidUtils;
import com.lansanix.travelbt.boast.bean.MomentBean;

import java.util.Locale;

public class MomentAdapter extends BaseAdapter<MomentBean, MomentAdapter.ViewHolder> {

  private RequestOptions requestOptions;
  private ViewGroup.LayoutParams layoutParams;
  /**
   * The thumbnail side in pixels, set from 76dp in the constructor. It is used for both width and
   * height, so thumbnails are square.
   */
  int widthHeight;

  public MomentAdapter(Context context) {
    widthHeight=0;
    // Center-crop runs before the 20px corner rounding, so the avatar fills its square before the
    // corners are cut.
    this.requestOptions = new RequestOptions()
        .transforms(new CenterCrop(), new RoundedCorners(20));
    widthHeight = AndroidUtils.dip2px(context,76);
  }
  @Override
  public MomentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_journey, parent, false));
  }

  @Override
  public void onBindViewHolder(MomentAdapter.ViewHolder viewHolder, int position) {
    MomentBean bean = data.get(position);

    Glide.with(viewHolder.avatar)
        .load(bean.getAvatar())
        .apply(requestOptions)
        .into(viewHolder.avatar);

    viewHolder.username.setText(bean.getUsername() == null ? "" : bean.getUsername());
    viewHolder.content.setText(bean.getContent() == null ? "" :bean.getContent());
    // A fixed locale keeps the count formatted the same whatever the device language.
    viewHolder.like.setText(String.format(Locale.CHINA,"%d赞",bean.getLike()));
    viewHolder.comments.setText(String.format(Locale.CHINA,"%d评论",bean.getComments()));

    // Recycled holders still hold the image views from their last row. Without clearing them,
    // images from several posts would build up in the grid.
    viewHolder.imageGroup.removeAllViews();

    if(bean.getImageList() != null && bean.getImageList().size() != 0) {
      for(int i=0;i<bean.getImageList().size();i++){
        String url =  bean.getImageList().get(i);
        // Rows and columns come from the index: row i/2 and column i%2. For example, image 3 goes
        // to row 1, column 1, and five images fill three rows with the last row half full.
        GridLayout.Spec rowSpec = GridLayout.spec(i/2);
        GridLayout.Spec columnSpec = GridLayout.spec(i%2);
        MyLog.d(String.valueOf(i/2));
        // A new params object is made for each image, so no two images share the same params.
        layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
        layoutParams.width = layoutParams.height =widthHeight;
        MyLog.d("w ="+widthHeight);
        ImageView img = new ImageView(viewHolder.itemView.getContext());
        img.setLayoutParams(layoutParams);
        viewHolder.imageGroup.addView(img);
        // Glide is tied to the grid view here, so loads follow that view's lifecycle.
        Glide.with(viewHolder.imageGroup).load(url).into(img);
      }
    }
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    private ImageView avatar;
    private TextView username;
    private TextView content;
    private TextView like;
    private TextView comments;
    private GridLayout imageGroup;
    public ViewHolder(View itemView) {
      super(itemView);
      this.avatar = itemView.findViewById(R.id.pdt_avatar);
      this.username = itemView.findViewById(R.id.pdt_username);
      this.content = itemView.findViewById(R.id.pdt_content);
      this.like = itemView.findViewById(R.id.pdt_like);
      this.comments = itemView.findViewById(R.id.pdt_comments);
      this.imageGroup = itemView.findViewById(R.id.pdt_image_group);
    }
  }
}
