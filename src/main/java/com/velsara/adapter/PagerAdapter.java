/*
 * Feeds a ViewPager one page per string in imagesArrayList. Each page inflates iteam_viewpager and
 * shows the bundled bg_africa drawable when the entry equals "0"; otherwise it loads the string
 * through Glide with center cropping. A click on a page's image reports its position to the
 * optional OnPhotoClickListener. Pages are matched to views by identity and removed from the
 * container when destroyed.
 */
package com.velsara.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsara.R;
import com.velsara.utility.GlideApp;

import java.util.List;

public class PagerAdapter extends android.support.v4.view.PagerAdapter {

    OnPhotoClickListener onPhotoClickListener;
    List<String> imagesArrayList;
    int resource;

    public PagerAdapter(List<String> imagesArrayList)
    {
        this.imagesArrayList = imagesArrayList;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public OnPhotoClickListener getOnPhotoClickListener() {
        return onPhotoClickListener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return imagesArrayList == null ? 0 : imagesArrayList.size();
    }

    public List<String> getImagesArrayList() {
        return imagesArrayList;
    }

    public void setImagesArrayList(List<String> imagesArrayList) {
        this.imagesArrayList = imagesArrayList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // The view is inflated without attaching, then added to the container explicitly below.
        // That view is also the key object returned to the pager.
        View view = inflater.inflate(R.layout.iteam_viewpager, container,false);

        ImageView pagerImageView = view.findViewById(R.id.backdrop);

        if(imagesArrayList.get(position).equals("0"))
        {
            pagerImageView.setImageResource(R.drawable.bg_africa);
        }
        else
            GlideApp
                .with(container.getContext())
                .load(imagesArrayList.get(position))
                    .centerCrop()
                    .into(pagerImageView);


            // Only the Glide call belongs to the else. The log line and click listener run for
            // every page, including "0" entries.
            Log.d("ImagePath", imagesArrayList.get(position));

            pagerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onPhotoClickListener != null)
                    {
                        // position is the argument captured when the page was created, so the
                        // listener gets that page's index.
                        onPhotoClickListener.onPhotoClick(position);
                    }
                }
            });

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity is the match.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnPhotoClickListener {
        public void onPhotoClick(int position);
    }
}
