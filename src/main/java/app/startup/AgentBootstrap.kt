/*
 * Groups app-startup helpers with a set of small callback implementations on one class. The static
 * helpers pick the first startup screen from stored preferences, turn an erased type-parameter
 * bound into a projection, delete emoji spans around a collapsed cursor, build the monitoring
 * configuration and start the agent at most once per process, read the theme palette, and bind SQL
 * arguments. The instance members cover work-spec migration, a listener that starts at once,
 * effect-kind lookup, byte-buffer encoding, a last-location request that falls back through three
 * binder transactions, and event tracking as manual actions. None of the helpers share state
 * except the agent's started flag, which is guarded by OverlayLayer.LOCK.
 */
package app.startup

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.util.SparseIntArray
import android.view.inputmethod.InputConnection
import androidx.emoji2.text.EmojiSpan
import app.agent.ActionStack
import app.agent.AgentCore
import app.agent.AgentFlags
import app.agent.AgentSettings
import app.agent.EventType
import app.agent.ManualAction
import app.agent.NoOpAction
import app.agent.OverlayLayer
import app.agent.SessionHolder
import app.agent.UserAction
import app.api.ApiClient
import app.api.BaseApiClient
import app.binder.BinderProxy
import com.bumptech.glide.util.ByteBufferUtil
import com.google.android.gms.tasks.TaskCompletionSource
import app.config.AgentConfiguration
import app.config.AgentMode
import app.config.ConfigurationBuilder
import app.database.Database
import app.decode.DecodeCallback
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import app.disk.DiskStore
import com.bumptech.glide.load.engine.cache.DiskCache.Writer as CacheWriter
import app.dispatch.DispatchException
import app.dispatch.FailureHandler
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Effect.EffectType as EffectKind
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Effect.EffectType
import com.google.android.gms.common.Feature
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeAttributes
import com.bumptech.glide.load.Key as CacheKey
import app.loading.DataEncoder
import com.bumptech.glide.load.Options as EncodeOptions
import app.location.LocationClient
import app.location.LocationReceiver
import app.location.LocationResultCallback
import app.location.LocationServiceProxy
import app.location.ParcelUtil
import app.media.ProgressListener
import app.media.RetrieverSetup
import app.migration.PostMigrationCallback
import app.paging.PageListener
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool as BitmapStore
import kotlin.reflect.jvm.internal.impl.protobuf.Internal.EnumLiteMap as ProtoEnumMap
import app.request.LocationQuery
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.NoWhenBranchMatchedException
import app.session.SessionSnapshot
import app.sqlite.BaseWalletFragment
import app.tasks.ClientCall
import kotlin.reflect.jvm.internal.impl.types.TypeUtils
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeParameterUpperBoundEraser
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.ErasureTypeAttributes
import app.util.AgentUtil
import app.work.WorkCallback
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences
import com.vallera.podifi.android.client.whitelabel.lib.utils.StartupState
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeColorPalette
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Vector
import java.util.regex.Pattern

/**
 * Most interface members below are empty bodies, return null or forward in one line; the logic
 * with branches sits in the companion's static helpers and in requestLastLocation and trackEvent.
 */
open class AgentBootstrap() : tracking.EventTracker, WorkCallback, PostMigrationCallback, DecodeCallback, DataEncoder, RetrieverSetup, ProgressListener, Lifecycle, app.pool.ReleaseListener, DiskStore, ClientCall, ProtoEnumMap<EffectKind>, FailureHandler, PageListener
{
  // Both arguments are ignored; this only delegates to the no-argument constructor.
  constructor(values: IntArray?, animator: ValueAnimator?) : this()

  companion object
  {
    // Created eagerly when the companion initializes; getInstance does not return this object but
    // builds a new one on each call.
    @JvmField
    val INSTANCE = AgentBootstrap()

    // Checks run in a fixed order. A missing or false "firstRun" flag wins first and gives
    // PERMISSION. WHATS_NEW is then chosen only when none of the skip conditions below hold.
    // Otherwise the cached advert decides between ADVERT and NOTIFICATION.
    @JvmStatic
    fun resolveStartupScreen(activity: WhiteLabelMainActivity): StartupState
    {
      val layer = activity.application as WhiteLabelApplication
      if (!layer.appPreferences.prefs.getBoolean("firstRun", false))
      {
        return StartupState.PERMISSION
      }
      val carrier = AppUtils.extractVersionString(PlatformUtils.getVersionName(layer))
      // Because && binds tighter than ||, the screen is skipped when the stored launch version is
      // non-null and equals the current one, or the boolean resource is false, or the theme string
      // is blank. For example, stored "3.1" with current "3.1" skips it regardless of the other
      // two.
      if (layer.appPreferences.prefs.getString(AppPreferences.previousLaunchVersionKey, null) != null && layer.appPreferences.prefs.getString(AppPreferences.previousLaunchVersionKey, null) == carrier || !layer.resources.getBoolean(2131034139) || AppUtils.isStringBlank(AppUtils.getThemeString(layer, 2131952096)))
      {
        // A missing cache entry or one of another type becomes null through the safe cast and
        // leads to NOTIFICATION.
        val state = layer.objectHolder.cache.get("aemAdvert") as? MabResource
        // The advert is shown only when its image URL differs from the advert key last stored in
        // preferences.
        if (state != null && layer.appPreferences.prefs.getString(AppPreferences.previousAdvertKey, null) != state.imageUrl)
        {
          return StartupState.ADVERT
        }
        return StartupState.NOTIFICATION
      }
      return StartupState.WHATS_NEW
    }

    // Non-Java attributes always get an out projection of the erased bound. Java attributes branch
    // on the flexibility ordinal: ordinals 0 and 1 share one path, ordinal 2 gives an invariant
    // projection, and any other value throws NoWhenBranchMatchedException.
    @JvmStatic
    fun upperBoundForAttr(bundle: TypeParameterDescriptor, typeAttr: ErasureTypeAttributes, typeParameterUpperBoundEraser: TypeParameterUpperBoundEraser, erasedUpperBound: KotlinType): TypeProjection
    {
      if (typeAttr !is JavaTypeAttributes)
      {
        return TypeProjectionImpl(Variance.OUT_VARIANCE, erasedUpperBound)
      }
      // Raw attributes keep their flexibility; non-raw ones are rewritten with INFLEXIBLE before
      // the ordinal is read.
      val descriptor = if (typeAttr.isRaw) typeAttr else typeAttr.withFlexibility(JavaTypeFlexibility.INFLEXIBLE)
      val ordinal = descriptor.flexibility.ordinal
      if (ordinal == 0 || ordinal == 1)
      {
        // A parameter whose variance cannot appear in out position gets an invariant projection of
        // the built-in Nothing type instead of its bound.
        if (!bundle.variance.allowsOutPosition)
        {
          return TypeProjectionImpl(Variance.INVARIANT, DescriptorUtilsKt.getBuiltIns(bundle).nothingType)
        }
        // A bound whose constructor has its own type parameters stays an out projection; a
        // parameterless bound becomes a star projection built from the descriptor and attributes.
        if (!erasedUpperBound.constructor.parameters.isEmpty())
        {
          return TypeProjectionImpl(Variance.OUT_VARIANCE, erasedUpperBound)
        }
        return TypeUtils.makeStarProjection(bundle, descriptor)
      }
      if (ordinal == 2)
      {
        return TypeProjectionImpl(Variance.INVARIANT, erasedUpperBound)
      }
      throw NoWhenBranchMatchedException()
    }

    // Returns false without editing when either object is null, either count is negative, or the
    // selection is missing or not collapsed. With delete true, the counts are code points walked
    // back from the cursor and forward from it; otherwise they are plain char offsets. The range
    // is then widened to cover every EmojiSpan it touches, and that text is deleted, so deletion
    // happens in both modes. Example: in text of "ab" plus one two-char emoji, with the cursor at
    // 4 and checking_flag 1 in code-point mode, the walk back reads the low surrogate at 3 and the
    // high one at 2, so the start becomes 2.
    @JvmStatic
    fun deleteEmojiAround(icc_operations: InputConnection?, null_value: Editable?, checking_flag: Int, context_initializer: Int, delete: Boolean): Boolean
    {
      if (null_value == null || icc_operations == null || checking_flag < 0 || context_initializer < 0)
      {
        return false
      }
      var started_at = Selection.getSelectionStart(null_value)
      var final = Selection.getSelectionEnd(null_value)
      if (started_at == -1 || final == -1 || started_at != final)
      {
        return false
      }
      var finished: Int
      if (delete)
      {
        var high_surrogate = Math.max(checking_flag, 0)
        val chain = null_value.length
        // Step back by code points; a low surrogate must be preceded by a high one
        started_at = run {
          // The counter only drops when a whole code point has been passed, so a surrogate pair
          // counts once.
          if (started_at >= 0 && chain >= started_at && high_surrogate >= 0)
          {
            var hadLowSurrogate = false
            while (true)
            {
              if (high_surrogate == 0)
              {
                return@run started_at
              }
              started_at--
              if (started_at < 0)
              {
                // Running off the start is fine unless a low surrogate is still waiting for its
                // high half; in that case the text is malformed and the walk fails.
                return@run if (hadLowSurrogate) -1 else 0
              }
              val ch = null_value[started_at]
              if (hadLowSurrogate)
              {
                if (!Character.isHighSurrogate(ch))
                {
                  // A low surrogate not preceded by a high surrogate makes the walk fail.
                  return@run -1
                }
                high_surrogate--
                hadLowSurrogate = false
              }
              else if (!Character.isSurrogate(ch))
              {
                high_surrogate--
              }
              else if (Character.isHighSurrogate(ch))
              {
                // A high surrogate met without a following low surrogate is an unpaired half, so
                // the walk fails.
                return@run -1
              }
              else
              {
                // The low half is not counted yet; the next step back must find its high half.
                hadLowSurrogate = true
              }
            }
          }
          -1
        }
        var target = Math.max(context_initializer, 0)
        val textLength = null_value.length
        // Step forward by code points; a high surrogate must be followed by a low one
        finished = run {
          // This mirrors the backward walk: it advances until the target is zero, or stops at the
          // text end.
          if (final >= 0 && textLength >= final && target >= 0)
          {
            var hadHighSurrogate = false
            while (true)
            {
              if (target == 0)
              {
                return@run final
              }
              if (final >= textLength)
              {
                // Reaching the end with a high surrogate still unpaired fails; otherwise the end
                // is clamped to the text length even if fewer code points were available.
                return@run if (hadHighSurrogate) -1 else textLength
              }
              val ch = null_value[final]
              if (hadHighSurrogate)
              {
                if (!Character.isLowSurrogate(ch))
                {
                  return@run -1
                }
                target--
                final++
                hadHighSurrogate = false
              }
              else if (!Character.isSurrogate(ch))
              {
                target--
                final++
              }
              else if (Character.isLowSurrogate(ch))
              {
                // A low surrogate reached first has no high half before it within this walk, so
                // the walk fails.
                return@run -1
              }
              else
              {
                // The high half is consumed now, and the counter drops only once the matching low
                // half follows.
                final++
                hadHighSurrogate = true
              }
            }
          }
          -1
        }
        // A failed walk in either direction aborts the whole call before any text changes.
        if (started_at == -1 || finished == -1)
        {
          return false
        }
      }
      else
      {
        // Char mode clamps to [0, length]; for example, a cursor at 5 with checking_flag 10 gives
        // start 0.
        started_at = Math.max(started_at - checking_flag, 0)
        finished = Math.min(final + context_initializer, null_value.length)
      }
      // Only EmojiSpans overlapping the range count; if none are found nothing is deleted and the
      // result is false.
      val allowed = null_value.getSpans(started_at, finished, EmojiSpan::class.java)
      if (allowed == null || allowed.size <= 0)
      {
        return false
      }
      // Widening to the union of the span bounds makes a partly covered emoji go as a whole
      // instead of leaving half of it.
      for (span in allowed)
      {
        val obtained = null_value.getSpanStart(span)
        val required = null_value.getSpanEnd(span)
        started_at = Math.min(obtained, started_at)
        finished = Math.max(required, finished)
      }
      // The span bounds are clamped again so the delete call stays within the text.
      started_at = Math.max(started_at, 0)
      finished = Math.min(finished, null_value.length)
      // The batch edit wraps the delete so the input connection sees it as one change.
      icc_operations.beginBatchEdit()
      null_value.delete(started_at, finished)
      icc_operations.endBatchEdit()
      return true
    }

    // Builds the monitoring configuration from resources and starts the agent once per process
    @JvmStatic
    fun getInstance(application: WhiteLabelApplication): AgentBootstrap?
    {
      // The result is null only when the app-id resource is blank. In every other case this new
      // object is returned, whether or not the agent actually started.
      var bootstrap: AgentBootstrap? = AgentBootstrap()
      val appId = application.getString(2131952215)
      val beaconUrl = application.getString(2131952216)
      val domainList = application.getString(2131952217)
      // An empty domain resource still yields one empty entry, because splitting an empty string
      // gives a one-element array.
      val domains = domainList.split(",").toTypedArray()
      if (!appId.isBlank())
      {
        val builder = ConfigurationBuilder(appId, beaconUrl)
        builder.activityMonitoring = true
        builder.webRequestTiming = true
        val monitoredDomains = Arrays.copyOf(domains, domains.size)
        if (monitoredDomains != null)
        {
          builder.monitoredDomains = monitoredDomains
        }
        val tag = ConfigurationBuilder.TAG
        // A value that is blank after trimming becomes null and takes the invalid-beacon-URL
        // branch below.
        val trimmedUrl = beaconUrl.trim { it <= ' ' }.takeIf { it.length > 0 }
        var normalizedUrl: String? = null
        if (trimmedUrl != null)
        {
          // Group 1 is an optional http or https scheme, group 2 a host with optional user info
          // and port, and group 3 the path after the first slash. The path class excludes "?", so
          // a URL with a query string cannot match in full.
          val matcher = Pattern.compile("^(https?://)?([^\\s/\$.?#](?::?[^\\s?]*\\@)?[^\\s/:?]*(?::[\\d]+)?)(?:/|\$)([^\\s?]*)").matcher(trimmedUrl)
          // The groups read below come from matches(), which tests the whole input; the earlier
          // find() only advances the matcher.
          matcher.find()
          if (matcher.matches())
          {
            val scheme = matcher.group(1)
            val host = matcher.group(2)
            val path = matcher.group(3)
            if (host != null && !host.isEmpty() && (path != null && !path.isEmpty()))
            {
              val urlBuilder = StringBuilder()
              urlBuilder.append(scheme ?: "https://")
              urlBuilder.append(host)
              if (!path.isEmpty())
              {
                urlBuilder.append("/")
                // Only one trailing slash is dropped.
                if (path.endsWith("/"))
                {
                  urlBuilder.append(path, 0, path.length - 1)
                }
                else
                {
                  urlBuilder.append(path)
                }
              }
              normalizedUrl = urlBuilder.toString()
            }
          }
        }
        val configuration: AgentConfiguration?
        if (normalizedUrl == null)
        {
          if (builder.debugLogging)
          {
            AgentUtil.debug(tag, "invalid value for the beacon url \"" + beaconUrl + "\"")
            AgentUtil.debug(tag, "discard invalid configuration")
          }
          configuration = null
        }
        else
        {
          // An app id that is blank after trimming invalidates the whole configuration, just as a
          // bad beacon URL does.
          val trimmedId = appId.trim { it <= ' ' }.takeIf { it.length > 0 }
          if (trimmedId != null)
          {
            val truncatedId = AgentUtil.truncate(250, trimmedId)
            // Underscores left in place by urlEncode are escaped as %5F in the encoded id only;
            // the plain id keeps them.
            val encodedId = AgentUtil.urlEncode(truncatedId).replace("_", "%5F")
            // The mode is fixed to SAAS. Apart from the two monitoring flags and the domains set
            // above, every setting takes the builder's defaults.
            configuration = AgentConfiguration(truncatedId, encodedId, normalizedUrl, AgentMode.SAAS, builder.certificateValidation, builder.graceTime, builder.waitTime, builder.sendEmptyAction, builder.namePrivacy, builder.crashReporting, builder.activityMonitoring, builder.applicationMonitoring, builder.monitoredDomains, builder.monitoredHttpsDomains, builder.webRequestTiming, builder.debugLogging, builder.startupLoadBalancing, builder.userOptIn, builder.hybridMonitoring, builder.instrumentationFlavor, builder.sessionReplay)
          }
          else
          {
            if (builder.debugLogging)
            {
              AgentUtil.debug(tag, "invalid value for application id \"" + appId + "\"")
              AgentUtil.debug(tag, "discard invalid configuration")
            }
            configuration = null
          }
        }
        if (configuration != null)
        {
          val sdkInt = Build.VERSION.SDK_INT
          // If the reflection call fails, control leaves this labelled block and reaches the log
          // below, the same path an isolated process takes; the agent is not started in that case.
          run isolationCheck@{
            val isolated: Boolean = if (sdkInt >= 28)
            {
              android.os.Process.isIsolated()
            }
            else
            {
              try
              {
                android.os.Process::class.java.getDeclaredMethod("isIsolated").invoke(null) as Boolean
              }
              catch (e: Exception)
              {
                if (AgentFlags.debugEnabled)
                {
                  AgentUtil.error(AgentUtil.TAG, "Error occurred determining process isolation state", e)
                }
                return@isolationCheck
              }
            }
            if (!isolated)
            {
              var processName: String? = null
              if (sdkInt >= 28)
              {
                processName = Application.getProcessName()
              }
              else
              {
                try
                {
                  processName = Class.forName("android.app.ActivityThread").getMethod("currentProcessName").invoke(null) as String?
                }
                catch (e: Exception)
                {
                  // process name stays unknown
                }
              }
              // An unknown process name still proceeds to startup; only a process whose name
              // contains the literal suffix is skipped, and it returns the bootstrap unstarted.
              if (processName == null || !processName.contains(":dynatrace_replay_service"))
              {
                // The check and the start happen under one lock, so concurrent callers start the
                // agent once. The flag is set only after startup returns, so a startup that throws
                // leaves it false and a later call tries again.
                synchronized(OverlayLayer.LOCK)
                {
                  val started = OverlayLayer.started
                  if (started.get())
                  {
                    return bootstrap
                  }
                  try
                  {
                    AgentCore.startup(application, configuration)
                    started.set(true)
                  }
                  catch (e: Exception)
                  {
                    if (AgentFlags.debugEnabled)
                    {
                      AgentUtil.error(OverlayLayer.TAG, "unable to start agent", e)
                    }
                  }
                  return bootstrap
                }
              }
              return bootstrap
            }
          }
          if (configuration.debugLogging)
          {
            AgentUtil.info(OverlayLayer.TAG, "Isolated service detected. Monitoring deactivated for this process")
          }
        }
      }
      else
      {
        bootstrap = null
      }
      return bootstrap
    }

    @JvmStatic
    fun getThemeHolder(context: Context): ThemeColorPalette
    {
      // Throws ClassCastException if the application context is not a WhiteLabelApplication.
      val layer = context.applicationContext as WhiteLabelApplication
      return layer.objectHolder.configurationOrDefault.themeHolder
    }

    @JvmStatic
    fun bindArguments(statement: BaseWalletFragment, object_list: Array<Any?>?)
    {
      if (object_list == null)
      {
        return
      }
      var index = 0
      for (obj in object_list)
      {
        index++
        when (obj)
        {
          null -> statement.bindNull(index)
          is ByteArray -> statement.bindBlob(index, obj)
          is Float -> statement.bindDouble(index, obj.toDouble())
          is Double -> statement.bindDouble(index, obj)
          is Long -> statement.bindLong(index, obj)
          is Int -> statement.bindLong(index, obj.toLong())
          is Short -> statement.bindLong(index, obj.toLong())
          is Byte -> statement.bindLong(index, obj.toLong())
          is String -> statement.bindString(index, obj)
          is Boolean -> statement.bindLong(index, if (obj) 1L else 0L)
          else -> throw IllegalArgumentException("Cannot bind " + obj + " at index " + index + " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String")
        }
      }
    }
  }

  // The SQL sets period_count to 1 only for rows that were both enqueued before and have a nonzero
  // interval. The current time is then written as last_enqueue_time through Database.update with
  // no bind arguments.
  override fun migrateWorkSpecPeriods(db: Database)
  {
    db.execSql("UPDATE workspec SET period_count = 1 WHERE last_enqueue_time <> 0 AND interval_duration <> 0")
    var values = ContentValues(1)
    values.put("last_enqueue_time", System.currentTimeMillis())
    db.update(values, arrayOf<Any>())
  }

  // Never returns normally; the given failure is always rethrown.
  public override fun rethrow(failure: DispatchException): Any?
  {
    throw failure
  }

  override fun onBitmapReady(cell: Bitmap, extra: BitmapStore)
  {
  }

  // Listeners are started as soon as they are added, and removeListener does nothing, so this
  // lifecycle never stops them.
  override fun addListener(models: LifecycleListener)
  {
    models.onStart()
  }

  override fun removeListener(models: LifecycleListener)
  {
  }

  override fun onLoadCompleted(captor: CacheKey, success: CacheWriter)
  {
  }

  // Maps wire numbers 0 to 2 onto effect kinds; any other number, including a negative one, gives
  // null.
  override fun findValueByNumber(number: Int): EffectKind?
  {
    return when (number)
    {
      0 -> EffectType.RETURNS_CONSTANT
      1 -> EffectType.CALLS
      2 -> EffectType.RETURNS_NOT_NULL
      else -> null
    }
  }

  // Always returns null, so no cache file is ever provided for any key.
  override fun getCacheFile(pathsTmp: CacheKey): File?
  {
    return null
  }

  override fun onRelease()
  {
  }

  override fun onReset()
  {
  }

  override fun setDataSourceFromDescriptor(values: MediaMetadataRetriever, message: Any?)
  {
    // The message must be a ParcelFileDescriptor; any other value throws ClassCastException.
    values.setDataSource((message as ParcelFileDescriptor).getFileDescriptor())
  }

  override fun onProgress(code: Int, value: Any?)
  {
  }

  // Tries three transports in order, based on the features the client advertises. First, the
  // callback feature at version 1 or higher sends a one-way transaction carrying the query and a
  // receiver. Next, the request feature at version 1 or higher sends a one-way transaction
  // carrying the query and a callback binder. Otherwise a blocking transaction reads the Location
  // straight from the reply. The one-way paths complete the task through LocationResultCallback;
  // the blocking path completes it directly.
  override fun requestLastLocation(client: ApiClient, fragment: TaskCompletionSource<Location>)
  {
    val defs: BaseApiClient = client as LocationClient
    val is_shadowed = LocationQuery(Long.MAX_VALUE, 0, false, null)
    // A null feature list skips this tier and moves to the next.
    val field_names = defs.availableFeatures()
    if (field_names != null)
    {
      var connection_string_part: Feature? = null
      for (feature in field_names)
      {
        if ("location_updates_with_callback" == feature.name)
        {
          connection_string_part = feature
          break
        }
      }
      if (connection_string_part != null && connection_string_part.version >= 1L)
      {
        val service: BinderProxy = defs.service() as LocationServiceProxy
        val callback = LocationResultCallback(fragment)
        val receiver = LocationReceiver(4, null, callback, null, null)
        val parcel = service.obtainData()
        ParcelUtil.write(parcel, is_shadowed)
        ParcelUtil.write(parcel, receiver)
        service.transactOneway(parcel, 90)
        return
      }
    }
    // The feature list is read again here, because the first tier may have been skipped or found
    // no usable feature.
    val all = defs.availableFeatures()
    if (all != null)
    {
      var len: Feature? = null
      for (feature in all)
      {
        if ("get_last_location_with_request" == feature.name)
        {
          len = feature
          break
        }
      }
      if (len != null && len.version >= 1L)
      {
        val service: BinderProxy = defs.service() as LocationServiceProxy
        val callback = LocationResultCallback(fragment)
        val parcel = service.obtainData()
        ParcelUtil.write(parcel, is_shadowed)
        parcel.writeStrongBinder(callback)
        service.transactOneway(parcel, 82)
        return
      }
    }
    val service: BinderProxy = defs.service() as LocationServiceProxy
    val parcel = service.transactAndReadReply(service.obtainData(), 7)
    // The location is read before the reply parcel is recycled, and a null location is still set
    // as the task result.
    val location = ParcelUtil.read(parcel, Location.CREATOR) as Location?
    parcel.recycle()
    fragment.setResult(location)
  }

  // Throws ClassCastException for a non-ByteBuffer input. A write failure does not propagate: it
  // returns false and logs only when the tag is loggable at level 3, which is debug.
  override fun encodeByteBufferToFile(obj: Any?, image_file: File, entry: EncodeOptions): Boolean
  {
    val buffer = obj as ByteBuffer
    try
    {
      ByteBufferUtil.toFile(buffer, image_file)
      return true
    }
    catch (e: IOException)
    {
      if (Log.isLoggable("ByteBufferEncoder", 3))
      {
        Log.d("ByteBufferEncoder", "Failed to write data", e)
      }
      return false
    }
  }

  fun onActivityCreated(activity: Activity)
  {
  }

  // This and the other two sparse-array getters below always return null.
  fun getDefaultSparseArrays(): Array<SparseIntArray>?
  {
    return null
  }

  // While the agent is not running, the shared no-op action stands in, so reporting values and
  // leaving the action stay harmless. When it is running, the manual action is pushed onto the
  // action stack unless already finished, and then entered. Values can only be reported after that
  // and before leaveAction, which always closes the action last.
  override fun trackEvent(bundle: Bundle?, name: String)
  {
    val action: UserAction
    if (!AgentFlags.running.get())
    {
      action = NoOpAction.INSTANCE
    }
    else
    {
      val current_activity = SessionSnapshot.create(SessionHolder.INSTANCE.current(), false)
      val logger = AgentSettings.active.serverId
      val tracking = ManualAction(name, EventType.ACTION_MANUAL, 0L, current_activity, logger)
      ActionStack.ensureInitialized()
      if (!tracking.isFinished)
      {
        (ActionStack.actions.get() as Vector<Any?>).add(tracking)
      }
      AgentCore.enterAction(name, 1, 0L, tracking, current_activity, logger)
      action = tracking
    }
    if (bundle != null)
    {
      val keys = bundle.keySet()
      if (keys != null)
      {
        for (key in keys)
        {
          // Bundle.getString yields null for a key whose value is not a String, so such values are
          // reported as null.
          action.reportValue(key, bundle.getString(key))
        }
      }
    }
    action.leaveAction()
  }

  fun getActivitySparseArrays(activity: Activity): Array<SparseIntArray>?
  {
    return null
  }

  fun getSparseArrays(): Array<SparseIntArray>?
  {
    return null
  }
}
