/*
 * Draws and wires the map's cluster markers. The constructor builds one reusable marker view: a
 * text view for the label and a coloured oval layered over a translucent white oval.
 * getClusterIcon buckets a cluster's value to a threshold, recolours and relabels that shared
 * view, renders it into a bitmap and caches the descriptor per bucket in iconCache. Other members
 * attach listeners to the cluster manager, copy a site item's name and description into marker
 * options, and pick the nearest point within the clustering distance. The shared view and
 * bubbleDrawable change on each uncached call, so calls to getClusterIcon must not overlap.
 */
package maps.cluster;

import Ta.s_2;

import com.google.android.gms.maps.GoogleMap;

import app.delegate.TaggedDelegate;
import app.messaging2.TaggedWrapper;

import app.util.DisplayAttributes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.google.maps.android.ui.RotationLayout;
import com.vallera.podifi.android.client.whitelabel.lib.model.SiteClusterItem;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.FragmentHolder2;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ConfirmCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClusterIconRenderer implements AppConfiguration
{

    /**
     * Seven ascending bucket bounds, indices 0 to 6; getClusterIcon's loop relies on index 6 being
     * the last.
     */
    public static final int[] TIER_THRESHOLDS = new int[] {
            10, 20, 50, 100, 200, 500, 1000
    };

    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public final A6.b_2 markerView;
    public final ShapeDrawable bubbleDrawable;
    /**
     * Keyed by the bucketed value, so 23 and 49 both reuse the descriptor made for 20.
     */
    public final SparseArray iconCache = new SparseArray();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final com.google.maps.android.clustering.ClusterManager clusterManager;

    public final GoogleMap context;

    public final DisplayAttributes markerTracker;
    public Set activeMarkers = Collections.newSetFromMap( new ConcurrentHashMap() );

    public final int minClusterSize;
    public final boolean animated;
    public final long animationDurationMs;

    public final ClickHandler clickHandler;

    public final DisplayAttributes clusterTracker = new DisplayAttributes(1);

    public Set dirtyMarkers;

    public float density;


    public FragmentHolder2 mapFragment;

    public ConfirmCallback fragmentHost;


    public ClusterIconRenderer(WhiteLabelMainActivity mainActivity, GoogleMap context, com.google.maps.android.clustering.ClusterManager clusterManager)
    {
        minClusterSize = 4;
        markerTracker = new DisplayAttributes(1);
        clickHandler = new ClickHandler(this);
        this.context = context;
        animated = true;
        animationDurationMs = 300L;
        float density = mainActivity.getResources().getDisplayMetrics().density;
        markerView = new A6.b_2(mainActivity);
        A6.c_2 bubbletextview = new A6.c_2(mainActivity, null);
        bubbletextview.t = 0;
        bubbletextview.x = 0;
        bubbletextview.setLayoutParams(new android.view.ViewGroup.LayoutParams(-2, -2));
        bubbletextview.setId(2131361890);
        // 12 dp of padding in pixels, e.g. 24 px at density 2.
        int i = (int)(12F * density);
        bubbletextview.setPadding(i, i, i, i);
        RotationLayout rotationlayout = markerView.c;
        rotationlayout.removeAllViews();
        rotationlayout.addView(bubbletextview);
        // The text view is looked up by the id just set; if the lookup yields no TextView,
        // markerView.d stays null and the label and text appearance steps are skipped.
        View view = rotationlayout.findViewById(2131361890);
        TextView textview;
        if(view instanceof TextView)
            textview = (TextView)view;
        else
            textview = null;
        markerView.d = textview;
        if(textview != null)
            textview.setTextAppearance(mainActivity, 2132018348);
        OvalShape ovalshape = new OvalShape();
        bubbleDrawable = new ShapeDrawable(ovalshape);
        OvalShape ovalshape1 = new OvalShape();
        ShapeDrawable shapedrawable = new ShapeDrawable(ovalshape1);
        // 0x80ffffff is white at about half alpha, drawn beneath the coloured oval.
        shapedrawable.getPaint().setColor(0x80ffffff);
        Drawable adrawable[] = new Drawable[2];
        adrawable[0] = shapedrawable;
        adrawable[1] = bubbleDrawable;
        LayerDrawable layerdrawable = new LayerDrawable(adrawable);
        // The coloured oval is inset by 3 dp on each side, e.g. 9 px at density 3, so a ring of
        // the translucent oval shows around it.
        int j = (int)(density * 3F);
        layerdrawable.setLayerInset(1, j, j, j, j);
        markerView.a(layerdrawable);
        this.clusterManager = clusterManager;
    }


    public final com.google.android.gms.maps.model.BitmapDescriptor getClusterIcon(com.google.maps.android.clustering.Cluster clusteritem)
    {
        int i = clusteritem.b();
        // Above 10 the value is rounded down to the largest threshold not above it. With 37, index
        // 0 fails the test 37 < 20 and index 1 passes 37 < 50, so the result is 20. Anything from
        // 1000 up runs to index 6 and gets 1000, and 10 and below stay as they are.
        if(i > TIER_THRESHOLDS[0])
        {
            // round the size down to the nearest threshold
            int j = 0;
            int k;
            do
            {
                if(j >= 6)
                {
                    k = TIER_THRESHOLDS[6];
                    break;
                }
                int l = j + 1;
                if(i < TIER_THRESHOLDS[l])
                {
                    k = TIER_THRESHOLDS[j];
                    break;
                }
                j = l;
            } while(true);
            i = k;
        }
        com.google.android.gms.maps.model.BitmapDescriptor icondescriptor = (com.google.android.gms.maps.model.BitmapDescriptor)iconCache.get(i);
        if(icondescriptor != null)
            return icondescriptor;
        // Hue falls as the value grows: f = 300 - min(i, 300) and hue = f² / 90000 × 220. A value
        // of 5 gives f 295 and a hue of about 213; 100 gives f 200 and about 98; 300 or more gives
        // 0. Saturation is full and brightness 0.6.
        float f = 300F - Math.min(i, 300F);
        bubbleDrawable.getPaint().setColor(Color.HSVToColor(new float[] {f * f / 90000F * 220F, 1.0F, 0.6F}));
        A6.b_2 clustermarkerview = markerView;
        TextView textview = clustermarkerview.d;
        if(textview != null)
            textview.setTextAppearance(clustermarkerview.a, 2132018348);
        String s;
        // Values below 10 show as a plain number; bucketed values and exactly 10 get a plus, e.g.
        // 37 shows as 20+ and 10 as 10+.
        if(i < TIER_THRESHOLDS[0])
        {
            s = String.valueOf(i);
        } else
        {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append(i);
            stringbuilder.append("+");
            s = stringbuilder.toString();
        }
        TextView textview1 = clustermarkerview.d;
        if(textview1 != null)
            textview1.setText(s);
        // Mode 0 is UNSPECIFIED, so the view measures at its natural size; the bitmap is then
        // cleared to transparent and the view drawn into it.
        int j = android.view.View.MeasureSpec.makeMeasureSpec(0, 0);
        ViewGroup viewgroup = clustermarkerview.b;
        viewgroup.measure(j, j);
        int l = viewgroup.getMeasuredWidth();
        int i1 = viewgroup.getMeasuredHeight();
        viewgroup.layout(0, 0, l, i1);
        Bitmap bitmap = Bitmap.createBitmap(l, i1, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0);
        viewgroup.draw(new Canvas(bitmap));
        // the descriptor is created by the remote bitmap descriptor factory
        try
        {
            Y3.g_2 factory = r.b_2.a;
            // Throws if the factory has not been set up yet.
            com.google.android.gms.common.internal.Preconditions.checkNotNull(factory, "IBitmapDescriptorFactory is not initialized");
            S3.a_2 factoryproxy = (Y3.e_2)factory;
            Parcel parcel = factoryproxy.H();
            Y3.d_2.c(parcel, bitmap);
            Parcel reply = factoryproxy.G(parcel, 6);
            com.google.android.gms.dynamic.IObjectWrapper wrapper = M3.b_2.G(reply.readStrongBinder());
            reply.recycle();
            icondescriptor = new com.google.android.gms.maps.model.BitmapDescriptor(wrapper);
        }
        catch(RemoteException remoteexception)
        {
            // A RemoteException is rethrown wrapped in s_2, and nothing is cached for this bucket.
            throw new s_2(remoteexception);
        }
        // Stored only after a successful build, so later calls in the same bucket skip the
        // drawing.
        iconCache.put(i, icondescriptor);
        return icondescriptor;
    }

    /**
     * Installs six callbacks on clusterManager's e and k members; each wrapper holds this renderer
     * and an integer that differs between instances of the same class.
     */
    public final void bindClusterListeners()
    {
        clusterManager.e.e = new TaggedWrapper(this, 11);
        clusterManager.e.c = new TaggedDelegate(this, 5);
        clusterManager.e.d = new MutablePreferences(this, 0);
        clusterManager.k.e = new MutablePreferences(this, 1);
        clusterManager.k.c = new MutablePreferences(this, 2);
        clusterManager.k.d = new MutablePreferences(this, 3);
    }

    /**
     * With both name and description present, name goes to e and description to k; with only one
     * present, that one goes to e; with neither, the options are left as they are.
     */
    public void onBeforeClusterItemRendered(com.google.maps.android.clustering.ClusterItem pointclusteritem, com.google.android.gms.maps.model.MarkerOptions markeroptions)
    {
        SiteClusterItem siteclusteritem = (SiteClusterItem)pointclusteritem;
        if(siteclusteritem.getName() != null && siteclusteritem.getDescription() != null)
        {
            markeroptions.e = siteclusteritem.getName();
            markeroptions.k = siteclusteritem.getDescription();
        } else
        if(siteclusteritem.getName() != null)
            markeroptions.e = siteclusteritem.getName();
        else
        if(siteclusteritem.getDescription() != null)
            markeroptions.e = siteclusteritem.getDescription();
    }

    public void onClusterRendered(com.google.maps.android.clustering.ClusterItem clusteritem, com.google.android.gms.maps.model.Marker markerupdate)
    {
    }

    // returns the point of the list nearest to the given one, within the clustering distance
    public static y6.a_2 findClosestCluster(ClusterIconRenderer clusterrenderer, ArrayList arraylist, y6.a_2 pixelpoint)
    {
        y6.a_2 pixelpoint1 = null;
        if(arraylist != null && !arraylist.isEmpty())
        {
            // The limit is squared once so squared distances can be compared without a square
            // root.
            int maxDistance = clusterrenderer.clusterManager.n.b.j();
            double d1 = maxDistance * maxDistance;
            for(y6.a_2 pixelpoint2 : (ArrayList<y6.a_2>)arraylist)
            {
                double d2 = pixelpoint2.a - pixelpoint.a;
                double d3 = pixelpoint2.b - pixelpoint.b;
                double d4 = d3 * d3 + d2 * d2;
                // Strict comparison: a point exactly at the limit is not taken, and of equally
                // near points the first in the list wins, since each hit narrows the limit to its
                // own distance. With a limit of 100 and offsets of 30 and 40, 2500 < 10000, so
                // that point becomes the candidate and the limit drops to 2500. A null or empty
                // list, or no point inside the limit, gives null.
                if(d4 < d1)
                {
                    pixelpoint1 = pixelpoint2;
                    d1 = d4;
                }
            }
        }
        return pixelpoint1;
    }


}
