/*
 * Feeds a ViewPager with pages that each show one drawable from a list of resource ids.
 * instantiateItem inflates slidingimages_layout into the container, sets the image, and returns
 * the page view itself as the page key. That is why isViewFromObject compares with equals and
 * destroyItem can cast the key back to a View to remove it. No state is saved: saveState returns
 * null and restoreState does nothing.
 */
package brinoria.temple.history_details.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import brinoria.temple.history_details.R;

public class ImagePagerAdapter extends PagerAdapter {
private ArrayList<Integer> images;
private LayoutInflater inflater;

public ImagePagerAdapter(Context context, ArrayList<Integer> images) {
        this.images = images;
        inflater = LayoutInflater.from(context);
        }

@Override
public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        }

@Override
public int getCount() {
        return images.size();
        }

@Override
public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        ImageView imageView = imageLayout.findViewById(R.id.image);
        // Each entry must be a drawable resource id; it is auto-unboxed here, so a null entry
        // throws NullPointerException.
        int id = images.get(position);

        imageView.setImageResource(id);
        // The page is added at child index 0 of the container.
        view.addView(imageLayout, 0);

        return imageLayout;
        }

@Override
public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
        }

@Override
public void restoreState(Parcelable state, ClassLoader loader) {
        }

@Override
public Parcelable saveState() {
        return null;
        }
        }
