// ContextHolderLibraryRoles: the roles that R8 merged into ContextHolder and that only reach private or internal
// library members, which nothing in the app creates. Moved here verbatim from that file, in their order;
// left out of the build (excluded-sources.txt): they can't compile against the served libraries.
class ContextHolderLibraryRoles {

import measurement.ComponentHost;
import measurement.ComponentProvider;
import measurement.GraphComponent;
import measurement.MetricsComponent;
import measurement.PolicyComponent;
import measurement.PrefsComponent;
import measurement.SessionComponent;
import measurement.StyleComponent;

import cache.CacheComponent;
import events.Event;
import feature.Feature;
import filter.Candidate;
import keys.PoolKey;
import overlay.OverlayTask;
import pool.PoolUtil;
import settings.SettingsComponent;
import stats.Sample;
import strings.StringUtil;



    @Override
    public final CacheComponent getCache() {
        return ((ComponentHost) this.delegate).cache;


    @Override
    public final Context getContext() {
        return ((ComponentHost) this.delegate).context;


    @Override
    public final MetricsComponent getFontMetrics() {
        MetricsComponent fontMetrics = ((ComponentHost) this.delegate).fontMetrics;
        ComponentHost.checkInitialized(fontMetrics);
        return fontMetrics;


    @Override
    public final StyleComponent getTextStyle() {
        StyleComponent textStyle = ((ComponentHost) this.delegate).textStyle;
        ComponentHost.checkInitialized(textStyle);
        return textStyle;


    public final PolicyComponent getPolicy() {
        PolicyComponent policy = ((ComponentHost) this.delegate).policy;
        ComponentHost.checkRegistered(policy);
        return policy;


    public final SessionComponent getSession() {
        SessionComponent session = ((ComponentHost) this.delegate).session;
        ComponentHost.checkRegistered(session);
        return session;


    @Override
    public final SettingsComponent getSettings() {
        return ((ComponentHost) this.delegate).settings;

    public void release() {
        StyleComponent textStyle = ((ComponentHost) this.delegate).textStyle;
        ComponentHost.checkInitialized(textStyle);
        textStyle.release();

    }

    public final void postUpdate() {
        UiUtils.runOnUiThread(new OverlayTask(this, 1));
    }


    }

    public abstract boolean accept(Candidate candidate);

    public abstract void add(Event event);

    public abstract double proceed(Sample sample);

    /**

    }

    public ContextHolder(ComponentHost host) {
        com.bumptech.glide.f_2.k(host);
        this.delegate = host;
    }


}
