/*
 * Zero-argument action whose behaviour is fixed by the constructor that built it. The five shared
 * fields hold different types per variant, and invoke casts them back to match. Variant 0 hands a
 * SelectionCallback over the two Compose states to setupLocationPuck once one location permission
 * is granted, and otherwise launches a request for both. Variant 1 rebuilds push preferences with
 * the schedule held in state and passes the old and new preferences to NotificationSettingsScreen.
 * Variant 2 selects a sound, tells the callback and swaps the preview MediaPlayer kept in
 * mediaPlayerState. Every path returns Unit.
 */
package app.map;

import android.content.Context;
import android.media.MediaPlayer;

import app.lazylist.NotificationSettingsScreen;
import push.PushPrefs;
import push.PushSchedule;
import push.PushSound;

import java.util.Iterator;
import java.util.List;

public final class MultiStepAction implements kotlin.jvm.functions.Function0 {
   public final int variant;
   public final Object source;
   public final Object action;
   public final androidx.compose.runtime.MutableState state;
   public final androidx.compose.runtime.MutableState mediaPlayerState;
   public final Object context;

   /**
    * Variant 0: context must be a Context, action an ActivityResultLauncher, and source an AircraftMapController.
    */
   public MultiStepAction(AircraftMapController source, androidx.activity.result.ActivityResultLauncher action, Context context, androidx.compose.runtime.MutableState state, androidx.compose.runtime.MutableState mediaPlayerState) {
      this.variant = 0;
      this.source = source;
      this.action = action;
      this.context = context;
      this.state = state;
      this.mediaPlayerState = mediaPlayerState;
   }

   /**
    * Variant 1: context here holds a androidx.compose.runtime.MutableState, not a Context, and is passed to syncNotificationState as such.
    */
   public MultiStepAction(PushPrefs source, androidx.compose.runtime.MutableState state, kotlinx.coroutines.CoroutineScope action, androidx.compose.runtime.MutableState mediaPlayerState, androidx.compose.runtime.MutableState context) {
      this.variant = 1;
      this.source = source;
      this.state = state;
      this.action = action;
      this.mediaPlayerState = mediaPlayerState;
      this.context = context;
   }

   /**
    * Variant 2: state receives the chosen sound, action is told about it, context creates the
    * player, and mediaPlayerState holds the player currently previewing.
    */
   public MultiStepAction(PushSound source, kotlin.jvm.functions.Function1 action, androidx.compose.runtime.MutableState state, androidx.compose.runtime.MutableState mediaPlayerState, Context context) {
      this.variant = 2;
      this.source = source;
      this.action = action;
      this.state = state;
      this.mediaPlayerState = mediaPlayerState;
      this.context = context;
   }

   @Override
   public final Object invoke() {
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      Object context = this.context;
      androidx.compose.runtime.MutableState mediaPlayerState = this.mediaPlayerState;
      Object action = this.action;
      Object source = this.source;
      androidx.compose.runtime.MutableState state = this.state;
      // Only the constructors set variant, to 0, 1 or 2, so default handles variant 2.
      switch (this.variant) {
         case 0: {
            // Ask for location access unless one of the permissions is already granted
            List permissions = java.util.Arrays.asList(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
            // The loop stops at the first permission that checkSelfPermission reports granted. If
            // none is, both permissions are requested together, not only the one that failed.
            if (!permissions.isEmpty()) {
               Iterator iterator = permissions.iterator();
               String permission;
               do {
                  if (!iterator.hasNext()) {
                     String[] requested = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                     ((androidx.activity.result.ActivityResultLauncher)action).launch(requested);
                     return unit;
                  }
                  permission = (String)iterator.next();
               } while (androidx.core.content.ContextCompat.checkSelfPermission((Context)context, permission) != 0);
               // The callback is given this action's own state and mediaPlayerState.
               SelectionCallback callback = new SelectionCallback(state, mediaPlayerState, 0);
               ((AircraftMapController)source).setupLocationPuck(callback);
               return unit;
            }
            String[] requested = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            ((androidx.activity.result.ActivityResultLauncher)action).launch(requested);
            return unit;
         }
         case 1: {
            // A null state value passes the cast and is handed to copy as a null schedule.
            PushSchedule schedule = (PushSchedule)state.getValue();
            PushPrefs prefs = (PushPrefs)source;
            // Only the schedule read from state goes into the copy. Both the old prefs and the
            // updated copy are handed to syncNotificationState.
            PushPrefs updated = prefs.copy(prefs.getTones(), prefs.getLightning(), prefs.getPaused(), schedule, prefs.getSounds());
            NotificationSettingsScreen.INSTANCE.syncNotificationState((kotlinx.coroutines.CoroutineScope)action, mediaPlayerState, (androidx.compose.runtime.MutableState)context, prefs, updated);
            return unit;
         }
         default: {
            // Select the sound and play a preview, releasing any previous player
            PushSound sound = (PushSound)source;
            // The selection and the callback run before the old player is released, so they still
            // happen even if no new player can be created.
            state.setValue(sound);
            ((kotlin.jvm.functions.Function1)action).invoke(sound);
            MediaPlayer previous = (MediaPlayer)mediaPlayerState.getValue();
            // The player held by the state is released before a new one is made, so switching
            // sounds stops the earlier preview.
            if (previous != null) {
               previous.release();
            }
            // getRaw gives a nullable resource id, and a sound without one leaves the state set to
            // null.
            Number soundRes = sound.getRaw();
            MediaPlayer player = null;
            if (soundRes != null) {
               int resId = soundRes.intValue();
               MediaPlayer created = MediaPlayer.create((Context)context, resId);
               // MediaPlayer.create returns null when the resource cannot be prepared, and in that
               // case nothing plays and null is stored.
               if (created != null) {
                  created.start();
                  player = created;
               }
            }
            mediaPlayerState.setValue(player);
            return unit;
         }
      }
   }
}
