/*
 * Customizes how grouped map markers are drawn for MyItem. Single items each get one fixed
 * drawable. Groups of two or more are drawn as a circular bubble showing the item count, produced
 * by an IconGenerator that the constructor configures once with a padded square text view and a
 * two-layer circle background.
 */
package com.brirarel.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.objs.MyItem;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;

public class IconRendererCluster extends DefaultClusterRenderer<MyItem> {

    private final IconGenerator mIconGenerator;
    /**
     * Screen density, used to turn dp sizes into pixels for the padding and the ring width.
     */
    private final float mDensity;
    private final ShapeDrawable mColoredCircleBackground;
    private SparseArray<BitmapDescriptor> mIcons = new SparseArray<>();
    private Context context;

    public IconRendererCluster(Context context, GoogleMap map, ClusterManager<MyItem> clusterManager) {
        super(context, map, clusterManager);
        this.context = context;
        mIconGenerator = new IconGenerator(context);

        mColoredCircleBackground = new ShapeDrawable(new OvalShape());

        // For example, a density of 2.0 gives 24 px of padding below and a 6 px inset.
        mDensity = context.getResources().getDisplayMetrics().density;
        TextView squareTextView = new SquareTextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        squareTextView.setLayoutParams(layoutParams);
        // IconGenerator writes its text into the view with the amu_text id, so this id is what
        // makes the count appear.
        squareTextView.setId(R.id.amu_text);
        int padding = (int) (12 * mDensity);
        squareTextView.setPadding(padding, padding, padding, padding);
        mIconGenerator.setContentView(squareTextView);
        mIconGenerator.setTextAppearance(R.style.amu_Bubble_TextAppearance_Light);

        ShapeDrawable outline = new ShapeDrawable(new OvalShape());
        outline.getPaint().setColor(ContextCompat.getColor(context, R.color.primary_color));

        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(ContextCompat.getColor(context, R.color.primary_color));

        // Both layers are filled with the same color, so the inner circle is inset inside the
        // outer one but shows no contrasting ring.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{outline, circle});
        int strokeWidth = (int) (mDensity * 3.0F);

        // Layer 1 is the inner circle, inset on all sides by 3 dp.
        layerDrawable.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);

        mIconGenerator.setBackground(layerDrawable);
    }



    @Override
    protected void onBeforeClusterItemRendered(MyItem item, MarkerOptions markerOptions) {
        // Every single, unclustered item uses the same drawable.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_ventanilla_sombra));
        super.onBeforeClusterItemRendered(item, markerOptions);
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<MyItem> cluster, MarkerOptions markerOptions) {
        BitmapDescriptor descriptor;
        // A new bitmap is generated each time a cluster is rendered, showing its size: a group of
        // 5 items shows "5".
        descriptor = BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon(String.valueOf(cluster.getSize())));
        mColoredCircleBackground.getPaint().setColor(ContextCompat.getColor(context, R.color.primary_color));
        // super is not called, so this generated bubble is the cluster's icon.
        markerOptions.icon(descriptor);
    }

    @Override
    protected int getColor(int clusterSize) {
        // Every cluster size gets the same color.
        return ContextCompat.getColor(context, R.color.primary_color);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // Only groups of two or more markers are drawn as a cluster.
        return cluster.getSize() > 1;
    }
}
