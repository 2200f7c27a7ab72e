/*
 * Implements the SDK facade: each public operation builds a command from the shared CommandFactory
 * resources, may wrap the caller's listener in a post-processing listener, and hands both to
 * execute, which attaches the listener and submits the command to the shared pool. Syncs started
 * through startSync go instead through executeSerially on the "sync" queue, where a
 * single-threaded executor runs them one after another in submission order. The constructor wires
 * persistence, executor, lifecycle tracker, global listener and factory, then queues an initial
 * sync, so those fields must be set before that call. Static accessors let the listener classes in
 * this package reach private state and start follow-up syncs, uploads and commands, while shutdown
 * stops the pool, drops the serial queues, unregisters lifecycle callbacks and wipes the cache.
 */
package sdk.core;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.internal.measurement.CommandPoolExecutor;
import com.vallera.podifi.android.lib.command.impl.AbstractSyncCommand;
import com.vallera.podifi.android.lib.command.impl.AccountContext;
import com.vallera.podifi.android.lib.command.impl.CheckBeaconCommand;
import com.vallera.podifi.android.lib.command.impl.CollectLoyaltyRewardCommand;
import com.vallera.podifi.android.lib.command.impl.CreateInviteCommand;
import com.vallera.podifi.android.lib.command.impl.DeleteConsumerCommand;
import com.vallera.podifi.android.lib.command.impl.DeleteInviteCommand;
import com.vallera.podifi.android.lib.command.impl.DeleteOfferCommand;
import com.vallera.podifi.android.lib.command.impl.DwellTimeCommand;
import com.vallera.podifi.android.lib.command.impl.HandlePushCommand;
import com.vallera.podifi.android.lib.command.impl.HeroImagePayloadCommand;
import com.vallera.podifi.android.lib.command.impl.IssueLoyaltySchemeCommand;
import com.vallera.podifi.android.lib.command.impl.IssueOfferCommand;
import com.vallera.podifi.android.lib.command.impl.LoadConsumerCommand;
import com.vallera.podifi.android.lib.command.impl.LoginConsumerCommand;
import com.vallera.podifi.android.lib.command.impl.LogoutConsumerCommand;
import com.vallera.podifi.android.lib.command.impl.PostPromotionCodeCommand;
import com.vallera.podifi.android.lib.command.impl.RedeemCommand;
import com.vallera.podifi.android.lib.command.impl.RegisterConsumerCommand;
import com.vallera.podifi.android.lib.command.impl.ResetPasswordCommand;
import com.vallera.podifi.android.lib.command.impl.SearchCommand;
import com.vallera.podifi.android.lib.command.impl.SetWalletItemStateCommand;
import com.vallera.podifi.android.lib.command.impl.SyncCommand;
import com.vallera.podifi.android.lib.command.impl.SyncType;
import com.vallera.podifi.android.lib.command.impl.UpdateConsumerCommand;
import com.vallera.podifi.android.lib.command.impl.UploadImageCommand;
import com.vallera.podifi.android.lib.command.impl.VerifyConsumerCommand;
import com.vallera.podifi.android.lib.persistence.impl.CachingDatabaseHandler;
import com.vallera.podifi.android.lib.resource.core.AccessTokenResource;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.sdk.PodifiSdk;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.CheckBeaconMessage;
import com.vallera.podifi.android.sdk.message.CollectLoyaltyRewardMessage;
import com.vallera.podifi.android.sdk.message.CreateInviteMessage;
import com.vallera.podifi.android.sdk.message.DeleteConsumerMessage;
import com.vallera.podifi.android.sdk.message.DeleteInviteMessage;
import com.vallera.podifi.android.sdk.message.DeleteOfferMessage;
import com.vallera.podifi.android.sdk.message.DwellTimeMessage;
import com.vallera.podifi.android.sdk.message.GetHeroImagePayloadMessage;
import com.vallera.podifi.android.sdk.message.HandlePushMessage;
import com.vallera.podifi.android.sdk.message.IssueLoyaltySchemeMessage;
import com.vallera.podifi.android.sdk.message.IssueOfferMessage;
import com.vallera.podifi.android.sdk.message.LoadConsumerMessage;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.PasswordChangeMessage;
import com.vallera.podifi.android.sdk.message.PromotionCodeResultMessage;
import com.vallera.podifi.android.sdk.message.RedemptionResultMessage;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.message.SetWalletItemStateMessage;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;
import com.vallera.podifi.android.sdk.model.AccessToken;
import com.vallera.podifi.android.sdk.model.Beacon;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.ConsumerPasswordReset;
import com.vallera.podifi.android.sdk.model.ConsumerVerification;
import com.vallera.podifi.android.sdk.model.DwellTime;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.Invite;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.PushMessage;
import com.vallera.podifi.android.sdk.model.Redemption;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.WalletItem;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import command.Command;
import command.CommandExecutor;
import command.CommandFactory;
import lifecycle.ActivityLifecycleTracker;
import lifecycle.LifecycleTracker;
import logging.AppLogger;
import push.PushTokens;
import database.DatabaseHandler;

public class PodifiSdkImpl implements PodifiSdk
{
   /**
    * Set only in the constructor when lifecycle tracking is configured and cleared by
    * stopTrackingLifecycle; shutdown decides whether to unregister from the configuration, not
    * from this flag.
    */
   private boolean trackingLifecycle = false;

   /**
    * Always a CachingDatabaseHandler, which getConsumer and shutdown downcast to reach getConsumer
    * and clearAll.
    */
   private final DatabaseHandler persistence;
   /**
    * Always a CommandPoolExecutor; execute, executeSerially and shutdown cast it to reach its pool
    * and serialQueues map, and both execute methods lock on it.
    */
   private final CommandExecutor executor;
   private final PodifiSdkConfiguration  configuration;
   private final LifecycleTracker  lifecycleTracker;
   /**
    * Never null after construction, because a null argument is replaced by
    * DeprecatedGlobalListener.
    */
   private final MessageListener<?>   globalListener;
   /**
    * Stored as given without a null check and exposed only through getLocationProvider; the
    * factory receives a separate sdk.core.LocationProvider built around this instance.
    */
   private final PodifiSdk.LocationProvider  locationProvider;
   private final CommandFactory podifiCommandFactory;

   public PodifiSdkImpl(final Context context, final PodifiSdkConfiguration configuration, final MessageListener<?> globalListener,
         final PodifiSdk.LocationProvider locationProvider)
   {
      AppLogger.logger.info("Initializing podifiSDK with credentials:" + configuration);
      this.persistence = new CachingDatabaseHandler(context);
      this.executor = new CommandPoolExecutor(26);
      this.configuration = configuration;

      // When tracking is off the no-op tracker is used, so startSync can call getRunCount without
      // a null check.
      if (configuration.isTrackingLifecycleEvents())
      {
         AppLogger.logger.info("Tracking lifecycle events");
         this.lifecycleTracker = new ActivityLifecycleTracker(this, context, this.configuration);
         this.trackingLifecycle = true;
      }
      else
         this.lifecycleTracker = new NoOpLifecycleTracker();

      // Swapping a null listener for DeprecatedGlobalListener keeps the initial sync and the
      // follow-up syncs started by the listener classes supplied with a listener.
      if (globalListener == null)
      {
         AppLogger.logger.warn("SDK Running in deprecated mode - no global listener!");
         this.globalListener = new DeprecatedGlobalListener();
      }
      else
         this.globalListener = globalListener;

      this.locationProvider = locationProvider;

      // Built only after persistence, configuration and the tracker exist, because startSync below
      // relies on this factory and on lifecycleTracker.
      this.podifiCommandFactory =
            new CommandFactory(context, (CachingDatabaseHandler)this.persistence, this.configuration,
                  new sdk.core.LocationProvider(this));

      AppLogger.logger.debug("Starting podifi sdk version:" + PushTokens.getSdkVersion());

      // The initial sync covers the union of three type sets; the HashSet keeps one copy of a type
      // listed in more than one of them, so it is requested once.
      final Set<SyncType> syncTypes = new HashSet<>();

      syncTypes.addAll(AccountContext.OFFER_TYPES);
      syncTypes.addAll(AccountContext.BASE_SYNC_TYPES);
      syncTypes.addAll(AccountContext.LOGOUT_TYPES);
      // Must stay last since it reads podifiCommandFactory and lifecycleTracker; it only queues
      // the sync, so the constructor returns without waiting for the server.
      startSync((MessageListener)this.globalListener, syncTypes);
   }

   /**
    * The command must be an AbstractSyncCommand, otherwise the cast throws ClassCastException
    * before anything is submitted. The listener is set before submission so the command already
    * holds it when a pool thread picks it up. No ordering against other commands is imposed here,
    * unlike executeSerially. An exception from submit, such as a rejection after shutdown, is
    * logged and swallowed, so the caller sees no error; exceptions thrown while the command runs
    * are captured in the Future that submit returns, which is discarded.
    */
   private <T, V> void execute(final MessageListener<V> listener, final Command command)
   {
      AbstractSyncCommand podifiCommand = (AbstractSyncCommand)command;
      podifiCommand.setListener(listener);

      final CommandPoolExecutor commandExecutor = (CommandPoolExecutor)this.executor;
      // Locks the same object as executeSerially, so a submission here cannot interleave with
      // serial-queue lookup or creation.
      synchronized (commandExecutor)
      {
         AppLogger.logger.info("Executing command:".concat(podifiCommand.getClass().getName()));
         try
         {
            ((ExecutorService)commandExecutor.pool).submit(podifiCommand);
         }
         catch (final Exception e)
         {
            AppLogger.logger.error(e, "Exception when executing command");
         }
      }
   }

   /**
    * Runs commands that share a queueName one at a time in submission order; startSync uses the
    * name "sync", so queued syncs do not overlap each other.
    */
   private <T, V> void executeSerially(final MessageListener<V> listener, final Command command,
         final String queueName)
   {
      AbstractSyncCommand podifiCommand = (AbstractSyncCommand)command;
      podifiCommand.setListener(listener);

      final CommandPoolExecutor commandExecutor = (CommandPoolExecutor)this.executor;
      synchronized (commandExecutor)
      {
         // One single-threaded executor per queue name
         AbstractExecutorService service = (ThreadPoolExecutor)((Map)commandExecutor.serialQueues).get(queueName);
         // Lookup, creation and put all happen under the lock, so two callers cannot create two
         // executors for the same name.
         if (service == null)
         {
            // Core size 0, maximum 1 and an unbounded queue give at most one worker thread, and a
            // keep-alive of 0 lets that thread exit once the queue is empty, so an idle queue
            // holds no thread.
            service = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            ((Map)commandExecutor.serialQueues).put(queueName, service);
         }
         try
         {
            service.submit(podifiCommand);
         }
         catch (final Exception e)
         {
            AppLogger.logger.error(e, "Exception when executing command serially");
         }
      }
   }

   /**
    * If the width exceeds 512 it becomes 512; otherwise, if the height exceeds 512, the height
    * becomes 512; in both cases the other side follows the original ratio, and smaller images keep
    * their size. Example: 1024x768 gives ratio 1.333, width 512 and height 384; 400x800 gives
    * ratio 0.5, height 512 and width 256.
    */
   private Bitmap scaleBitmap(final Bitmap originalImage)
   {
      final double originalWidth = originalImage.getWidth();
      final double originalHeight = originalImage.getHeight();
      AppLogger.logger.info("scaling image, before: %sx%s", originalWidth, originalHeight);
      final double ratio = originalWidth / originalHeight;

      double newWidth = originalWidth;
      double newHeight = originalHeight;

      if (originalWidth > 512)
      {
         newWidth = 512;
         // Relationship between width and height stays the same
         newHeight = newWidth / ratio;
      }
      else if (originalHeight > 512)
      {
         newHeight = 512;
         // Relationship between width and height stays the same
         newWidth = newHeight * ratio;
      }

      AppLogger.logger.info("scaling image, after:%sx%s", newWidth, newHeight);
      // The int cast truncates, e.g. 512 / 1.5 = 341.33 becomes 341; passing true asks for
      // filtered scaling.
      return Bitmap.createScaledBitmap(originalImage, (int)newWidth, (int)newHeight, true);
   }

   /**
    * Syncs from the constructor, syncWithServer and RegisterConsumerListener pass through here;
    * the listener is wrapped in AnalyticsEvent with this instance. The run count is read only for
    * the log line.
    */
   private void startSync(final MessageListener<SyncWithServerMessage> listener, final Set<SyncType> syncTypes)
   {
      final MessageListener syncHandler = new AnalyticsEvent(this, listener);
      final Command command = this.podifiCommandFactory.create(syncTypes);
      executeSerially(syncHandler, command, "sync");
      long runCount = this.lifecycleTracker.getRunCount();
      AppLogger.logger.info("AT101 Sync run count: " + runCount);
   }

   /**
    * Scaling and PNG encoding run on the calling thread before returning; only the upload command
    * is submitted to the shared pool, with a MutablePreferences handler.
    */
   private void uploadImage(final Bitmap image)
   {
      final Bitmap scaled = scaleBitmap(image);

      final ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // PNG is lossless, so the quality value 100 does not change the output.
      scaled.compress(Bitmap.CompressFormat.PNG, 100, baos);
      final byte[] imageData = baos.toByteArray();
      // Integer division floors the size for the log, e.g. 1500 bytes logs as 1 kB.
      AppLogger.logger.info("going to upload image with length: %s kB", imageData.length / 1024);
      final MessageListener handler = new MutablePreferences(this);
      final CommandFactory factory = this.podifiCommandFactory;
      execute(handler, new UploadImageCommand(factory.persistence, factory.apiClient, imageData));
   }

   /**
    * Passes the caller's listener unwrapped; this command also receives the factory's context.
    */
   @Override
   @Deprecated
   public void checkBeacon(final MessageListener<CheckBeaconMessage> onMessageHandler, final Beacon beacon)
   {
      final CommandFactory factory = this.podifiCommandFactory;
      execute(onMessageHandler,
            new CheckBeaconCommand(factory.context, factory.persistence, factory.apiClient, beacon));
   }

   @Override
   public void collectLoyaltyReward(final MessageListener<CollectLoyaltyRewardMessage> onMessageHandler,
         final LoyaltyScheme loyaltyScheme, final RewardTier reward)
   {
      // The result goes through AlertClickListener, and the command gets only persistence from the
      // factory, no API client.
      final MessageListener listener = new AlertClickListener(this, onMessageHandler);
      execute(listener,
            new CollectLoyaltyRewardCommand(this.podifiCommandFactory.persistence, loyaltyScheme, reward));
   }

   @Override
   public void createInvite(final MessageListener<CreateInviteMessage> onMessageHandler, final String name)
   {
      // Like deleteInvite, deleteOffer, postPromotionCode, redeem, search and setWalletItemState,
      // this hands the caller's listener straight to execute with no post-processing.
      final CommandFactory factory = this.podifiCommandFactory;
      execute(onMessageHandler, new CreateInviteCommand(factory.persistence, factory.apiClient, name));
   }

   @Override
   public void deleteConsumer(final MessageListener<DeleteConsumerMessage> onMessageHandler)
   {
      // Unlike the plain operations, the result passes through DeleteConsumerListener, which also
      // receives this instance.
      final MessageListener handler = new DeleteConsumerListener(this, onMessageHandler);
      final CommandFactory factory = this.podifiCommandFactory;
      execute(handler, new DeleteConsumerCommand(factory.persistence, factory.apiClient));
   }

   @Override
   public void deleteInvite(final MessageListener<DeleteInviteMessage> onMessageHandler, final Invite invite)
   {
      final CommandFactory factory = this.podifiCommandFactory;
      execute(onMessageHandler, new DeleteInviteCommand(factory.persistence, factory.apiClient, invite));
   }

   @Override
   public void deleteOffer(final MessageListener<DeleteOfferMessage> onMessageHandler, final Offer offer)
   {
      final CommandFactory factory = this.podifiCommandFactory;
      execute(onMessageHandler, new DeleteOfferCommand(factory.persistence, factory.apiClient, offer));
   }

   @Override
   public Consumer getConsumer()
   {
      // Synchronous: returns what the local cache holds on the caller's thread, with no command,
      // listener or server call from here.
      return ((CachingDatabaseHandler)this.persistence).getConsumer();
   }

   @Override
   public void getHeroImagePayload(final MessageListener<GetHeroImagePayloadMessage> onMessageHandler,
         final HeroImage heroImage, final int targetDisplayWidth)
   {
      final CommandFactory factory = this.podifiCommandFactory;
      // Uses the factory's contentClient rather than apiClient; targetDisplayWidth is passed
      // through unchanged.
      execute(onMessageHandler,
            new HeroImagePayloadCommand(factory.persistence, factory.contentClient, heroImage, targetDisplayWidth));
   }

   @Override
   public void handlePush(final MessageListener<HandlePushMessage> onMessageHandler,
         final PushMessage pushMessage)
   {
      // The result goes through a ScreenType wrapper built with the push message and 0, while
      // UpdateConsumerListener builds the same type with 1; the command gets no API client.
      final MessageListener handler = new ScreenType(this, onMessageHandler, pushMessage, 0);
      execute(handler, new HandlePushCommand(this.podifiCommandFactory.persistence, pushMessage));
   }

   @Override
   public void issueLoyaltyScheme(final MessageListener<IssueLoyaltySchemeMessage> onMessageHandler,
         final LoyaltyScheme scheme)
   {
      // Only the scheme key is copied into the new resource, so other fields of the scheme are not
      // given to the command.
      final LoyaltySchemeResource resource = new LoyaltySchemeResource();
      resource.setLoyaltySchemeKey(scheme.getLoyaltySchemeKey());
      final CommandFactory factory = this.podifiCommandFactory;
      execute(onMessageHandler,
            new IssueLoyaltySchemeCommand(factory.apiClient, factory.persistence, resource, factory.contentClient));
   }

   @Override
   public void issueOffer(final MessageListener<IssueOfferMessage> onMessageHandler, final Offer offer)
   {
      final String offerKey = offer.getOfferKey();
      final CommandFactory factory = this.podifiCommandFactory;
      // The OFFER_TYPES sync command is built here but not submitted; it is handed to
      // IssueOfferCommand instead of going through the "sync" queue.
      final SyncCommand command = factory.create(AccountContext.OFFER_TYPES);
      execute(onMessageHandler,
            new IssueOfferCommand(factory.contentClient, offerKey, factory.apiClient, factory.persistence, command));
   }

   public void loadConsumer(final MessageListener<LoadConsumerMessage> onMessageHandler)
   {
      // Only persistence is passed, with the two flags fixed to false and true.
      execute(onMessageHandler, new LoadConsumerCommand(this.podifiCommandFactory.persistence, false, true));
   }

   @Override
   public void loginConsumer(final MessageListener<LoginConsumerMessage> onMessageHandler, final Consumer consumer)
   {
      AppLogger.logger.info("Logging in consumer with username:" + consumer);
      // Credential login: the command gets this consumer resource and null for the access-token
      // resource, while the token overload below does the reverse, so each call gives the command
      // exactly one of the two.
      final ConsumerResource resource = new ConsumerResource(consumer);
      final MessageListener handler = new LoginConsumerListener(this, onMessageHandler);
      final CommandFactory factory = this.podifiCommandFactory;
      execute(handler,
            new LoginConsumerCommand(factory.context, resource, null, factory.apiClient, factory.persistence));
   }

   @Override
   public void logoutConsumer(final MessageListener<LogoutConsumerMessage> onMessageHandler)
   {
      // The listener is typed for SyncWithServerMessage, and the LOGOUT_TYPES sync is embedded in
      // the logout command rather than queued through startSync.
      final MessageListener<SyncWithServerMessage> listener = new LogoutConsumerListener(this, onMessageHandler);
      final CommandFactory factory = this.podifiCommandFactory;
      final SyncCommand command = factory.create(AccountContext.LOGOUT_TYPES);
      execute(listener, new LogoutConsumerCommand(command, factory.persistence));
   }

   /**
    * Tears down in a fixed order: executors, lifecycle callbacks, then the cache.
    */
   public void shutdown(final Context applicationContext)
   {
      AppLogger.logger.info("SDK with credentials: %s is shutting down", this.configuration);

      final CommandPoolExecutor commandExecutor = (CommandPoolExecutor)this.executor;
      try
      {
         ((Map)commandExecutor.serialQueues).clear();
         ((ExecutorService)commandExecutor.pool).shutdown();
      }
      catch (final Exception e)
      {
         AppLogger.logger.error(e, "Failed shutdown");
      }

      AppLogger.logger.info("SDK shutting down (%s), executor shutdown", this.configuration.getChannelKey());

      // Checks the same configuration flag the constructor used, so the cast to
      // ActivityLifecycleTracker matches the tracker created there; the application context is
      // cast to Application to unregister its callbacks.
      if (this.configuration.isTrackingLifecycleEvents())
      {
         final ActivityLifecycleTracker tracker = (ActivityLifecycleTracker)this.lifecycleTracker;
         ((Application)applicationContext.getApplicationContext()).unregisterActivityLifecycleCallbacks(tracker.callbacks);
         AppLogger.logger.info("SDK shutting down (%s), removed lifecycle listener", this.configuration.getChannelKey());
      }

      ((CachingDatabaseHandler)this.persistence).clearAll();

      AppLogger.logger.info("SDK shutting down (%s), cleared database", this.configuration.getChannelKey());
   }

   @Override
   public void postPromotionCode(final MessageListener<PromotionCodeResultMessage> onMessageHandler, final String name)
   {
      final CommandFactory factory = this.podifiCommandFactory;
      execute(onMessageHandler, new PostPromotionCodeCommand(factory.persistence, factory.apiClient, name));
   }

   @Override
   public void redeem(final MessageListener<RedemptionResultMessage> onMessageHandler,
         final Redemption redemption)
   {
      final CommandFactory factory = this.podifiCommandFactory;
      execute(onMessageHandler, new RedeemCommand(factory.persistence, factory.apiClient, redemption));
   }

   @Override
   public void registerConsumer(final MessageListener<RegisterConsumerMessage> onMessageHandler, final Consumer consumer)
   {
      final ConsumerResource resource = new ConsumerResource(consumer);
      final MessageListener handler = new RegisterConsumerListener(this, onMessageHandler, consumer);
      final CommandFactory factory = this.podifiCommandFactory;
      execute(handler,
            new RegisterConsumerCommand(factory.context, resource, null, factory.apiClient, factory.persistence));
   }

   @Override
   public void reportDwellTime(final MessageListener<DwellTimeMessage> onMessageHandler, final DwellTime dwelltime)
   {
      final CommandFactory factory = this.podifiCommandFactory;
      execute(onMessageHandler,
            new DwellTimeCommand(factory.context, factory.persistence, factory.apiClient, dwelltime));
   }

   @Override
   public void resetConsumerPassword(final MessageListener<PasswordChangeMessage> onMessageHandler,
         final ConsumerPasswordReset passwordResetRequest)
   {
      final CommandFactory factory = this.podifiCommandFactory;
      final ResetPasswordCommand command;
      // RESET sends only the username with mode 1; COMPLETE sets mode 2 and adds the new password
      // and the token. Any other type returns early, so the listener is not passed on and hears
      // nothing from this call.
      switch (passwordResetRequest.getType())
      {
         case RESET:
            command = new ResetPasswordCommand(factory.persistence, false, false);
            command.apiClient = factory.apiClient;
            command.mode = 1;
            command.username = passwordResetRequest.getUsername();
            break;
         case COMPLETE:
            command = new ResetPasswordCommand(factory.persistence, false, false);
            command.apiClient = factory.apiClient;
            command.mode = 2;
            command.username = passwordResetRequest.getUsername();
            command.password = passwordResetRequest.getPassword();
            command.token = passwordResetRequest.getToken();
            break;
         default:
            return;
      }
      execute(onMessageHandler, command);
   }

   @Override
   public void search(final MessageListener<SearchResultMessage> onMessageHandler, final Search searchRequest)
   {
      final CommandFactory factory = this.podifiCommandFactory;
      execute(onMessageHandler, new SearchCommand(factory.persistence, factory.apiClient, searchRequest));
   }

   @Override
   public void setWalletItemState(final MessageListener<SetWalletItemStateMessage> onMessageHandler,
         final WalletItem walletItem, final WalletItem.State state)
   {
      final CommandFactory factory = this.podifiCommandFactory;
      execute(onMessageHandler,
            new SetWalletItemStateCommand(factory.persistence, factory.apiClient, walletItem, state));
   }

   @Override
   public void syncWithServer(final MessageListener<SyncWithServerMessage> onMessageHandler)
   {
      // Runs on the shared "sync" queue, so it waits behind any sync already queued there,
      // including the initial one from the constructor.
      final Set<SyncType> syncTypes = AccountContext.FULL_SYNC_TYPES;
      startSync(onMessageHandler, syncTypes);
   }

   @Override
   public void updateConsumer(final MessageListener<UpdateConsumerMessage> onMessageHandler,
         final Consumer consumer)
   {
      final ConsumerResource resource = new ConsumerResource(consumer);
      // The same caller listener is passed twice, as the wrapped listener and as the delegate;
      // UpdateConsumerListener sends non-success results to the delegate and turns success into a
      // follow-up sync.
      final MessageListener handler =
            new UpdateConsumerListener(this, onMessageHandler, onMessageHandler, consumer);
      final CommandFactory factory = this.podifiCommandFactory;
      execute(handler,
            new UpdateConsumerCommand(factory.context, resource, factory.apiClient, factory.persistence));
   }

   @Override
   public void verifyConsumer(final MessageListener<VerifyConsumerMessage> onMessageHandler,
         final ConsumerVerification verification)
   {
      final CommandFactory factory = this.podifiCommandFactory;
      final VerifyConsumerCommand command;
      // Each type picks a mode and the value sent: EMAIL uses 1 with the email, PHONE_NUMBER 2
      // with phone number and country code, COMPLETE 3 with the token. Other types return before
      // any listener wrapper is made.
      switch (verification.getType())
      {
         case EMAIL:
            command = new VerifyConsumerCommand(factory.persistence, 1, factory.apiClient, verification.getEmail(), null);
            break;
         case PHONE_NUMBER:
            command =
                  new VerifyConsumerCommand(factory.persistence, 2, factory.apiClient, verification.getPhoneNumber(),
                        verification.getCountryCode());
            break;
         case COMPLETE:
            command = new VerifyConsumerCommand(factory.persistence, 3, factory.apiClient, verification.getToken(), null);
            break;
         default:
            return;
      }
      // The wrapper keeps the original verification request alongside the caller's listener.
      final MessageListener handler = new VerifyConsumerListener(this, onMessageHandler, verification);
      execute(handler, command);
   }

   @Override
   public void loginConsumer(final MessageListener<LoginConsumerMessage> onMessageHandler, final AccessToken token)
   {
      AppLogger.logger.info("Logging in consumer with access token:" + token);
      final AccessTokenResource resource = new AccessTokenResource(token);
      // Token login: the command gets null for the consumer resource and this token resource, and
      // the result goes through ActionClickListener rather than LoginConsumerListener.
      final MessageListener handler = new ActionClickListener(this, onMessageHandler);
      final CommandFactory factory = this.podifiCommandFactory;
      execute(handler,
            new LoginConsumerCommand(factory.context, null, resource, factory.apiClient, factory.persistence));
   }

   /**
    * These static accessors let the listener classes in this package reach private state;
    * RegisterConsumerListener uses getGlobalListener, startSyncFor and uploadImageFor, and
    * UpdateConsumerListener uses getGlobalListener, getCommandFactory and executeFor.
    */
   public static CommandFactory getCommandFactory(final PodifiSdkImpl sdk)
   {
      return sdk.podifiCommandFactory;
   }

   public static DatabaseHandler getPersistence(final PodifiSdkImpl sdk)
   {
      return sdk.persistence;
   }

   public static PodifiSdk.LocationProvider getLocationProvider(final PodifiSdkImpl sdk)
   {
      return sdk.locationProvider;
   }

   public static MessageListener getGlobalListener(final PodifiSdkImpl sdk)
   {
      return sdk.globalListener;
   }

   public static boolean isTrackingLifecycle(final PodifiSdkImpl sdk)
   {
      return sdk.trackingLifecycle;
   }

   public static void stopTrackingLifecycle(final PodifiSdkImpl sdk)
   {
      // Clears only the flag; it neither unregisters lifecycle callbacks nor changes the
      // configuration that shutdown checks.
      sdk.trackingLifecycle = false;
   }

   public static void executeFor(final PodifiSdkImpl sdk, final MessageListener listener, final AbstractSyncCommand command)
   {
      // Goes through execute, so the command lands on the shared pool, not on a serial queue.
      sdk.execute(listener, command);
   }

   public static void startSyncFor(final PodifiSdkImpl sdk, final MessageListener listener,
         final HashSet syncTypes)
   {
      // Takes a raw HashSet and hands it unchanged to startSync, which queues the sync on the
      // "sync" queue.
      sdk.startSync(listener, syncTypes);
   }

   public static void uploadImageFor(final PodifiSdkImpl sdk, final Bitmap image)
   {
      // Scaling and encoding happen on the calling thread; only the upload itself is submitted.
      sdk.uploadImage(image);
   }
}
