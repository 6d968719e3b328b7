package app.map;

import android.content.Context;
import android.media.MediaPlayer;

import app.lazylist.NotificationSettingsScreen;
import push.PushPrefs;
import push.PushSchedule;
import push.PushSound;

import java.util.Iterator;
import java.util.List;

/**
 * One class serves three actions, and variant is fixed by the constructor used. The fields hold
 * different types per variant, so each case's casts only hold for objects built by the matching
 * constructor.
 */
public final class MultiStepAction implements o6.a_2 {
   public final int variant;
   public final Object source;
   public final Object action;
   public final P.X_2 state;
   public final P.X_2 mediaPlayerState;
   public final Object context;

   /**
    * Variant 0: context must be a Context, action an e.h_2, and source an AircraftMapController.
    */
   public MultiStepAction(AircraftMapController source, e.h_2 action, Context context, P.X_2 state, P.X_2 mediaPlayerState) {
      this.variant = 0;
      this.source = source;
      this.action = action;
      this.context = context;
      this.state = state;
      this.mediaPlayerState = mediaPlayerState;
   }

   /**
    * Variant 1: context here holds a P.X_2, not a Context, and is passed to savePrefs as such.
    */
   public MultiStepAction(PushPrefs source, P.X_2 state, F6.e_2 action, P.X_2 mediaPlayerState, P.X_2 context) {
      this.variant = 1;
      this.source = source;
      this.state = state;
      this.action = action;
      this.mediaPlayerState = mediaPlayerState;
      this.context = context;
   }

   public MultiStepAction(PushSound source, o6.c_2 action, P.X_2 state, P.X_2 mediaPlayerState, Context context) {
      this.variant = 2;
      this.source = source;
      this.action = action;
      this.state = state;
      this.mediaPlayerState = mediaPlayerState;
      this.context = context;
   }

   @Override
   public final Object invoke() {
      b6.z_2 unit = b6.z_2.a;
      Object context = this.context;
      P.X_2 mediaPlayerState = this.mediaPlayerState;
      Object action = this.action;
      Object source = this.source;
      P.X_2 state = this.state;
      switch (this.variant) {
         case 0: {
            // Ask for location access unless one of the permissions is already granted
            List permissions = c6.m_2.f0(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
            // The loop stops at the first permission for which d1.g_2.a returns 0. If it never
            // does, both permissions are requested together, not only the one that failed.
            if (!permissions.isEmpty()) {
               Iterator iterator = permissions.iterator();
               String permission;
               do {
                  if (!iterator.hasNext()) {
                     String[] requested = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                     ((e.h_2)action).a(requested);
                     return unit;
                  }
                  permission = (String)iterator.next();
               } while (d1.g_2.a((Context)context, permission) != 0);
               LocationStateUpdate callback = new LocationStateUpdate(state, mediaPlayerState, 0);
               ((AircraftMapController)source).requestUserLocation(callback);
               return unit;
            }
            String[] requested = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            ((e.h_2)action).a(requested);
            return unit;
         }
         case 1: {
            PushSchedule schedule = (PushSchedule)state.getValue();
            PushPrefs prefs = (PushPrefs)source;
            // Only the schedule read from state goes into the copy. Both the old prefs and the
            // updated copy are handed to savePrefs.
            PushPrefs updated = PushPrefs.copy$default(prefs, null, false, false, schedule, null, 23);
            NotificationSettingsScreen.savePrefs((F6.e_2)action, mediaPlayerState, (P.X_2)context, prefs, updated);
            return unit;
         }
         default: {
            // Select the sound and play a preview, releasing any previous player
            PushSound sound = (PushSound)source;
            // The selection and callback happen before playback, so they stand even when no player
            // can be made.
            state.setValue(sound);
            ((o6.c_2)action).invoke(sound);
            // Read before the new player is created; the state is then always overwritten,
            // including with null.
            MediaPlayer previous = (MediaPlayer)mediaPlayerState.getValue();
            if (previous != null) {
               previous.release();
            }
            Number soundRes = sound.soundRes;
            MediaPlayer player = null;
            // With no sound resource, or when create returns null, the state ends up null, so the
            // next selection has nothing to release.
            if (soundRes != null) {
               int resId = soundRes.intValue();
               MediaPlayer created = MediaPlayer.create((Context)context, resId);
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
