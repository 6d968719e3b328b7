/*
 * Coroutine step that applies an enabled flag to the map view's gestures plugin and, when the flag
 * is false, also drops the owner's current selection and resets two Compose states. invoke builds
 * a fresh instance through create with the same owner, flag and states, then runs its
 * invokeSuspend directly and returns Unit without awaiting anything. The captured fields are
 * final, so every copy acts on the same owner and state objects.
 */
package app.map;

import app.settings.SettingsUpdate;

public final class CameraModeUpdate extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final AircraftMapController owner;
   public final boolean enabled;
   public final androidx.compose.runtime.MutableState loadingState;
   public final androidx.compose.runtime.MutableState visibleState;

   public CameraModeUpdate(AircraftMapController owner, boolean enabled, androidx.compose.runtime.MutableState loadingState, androidx.compose.runtime.MutableState visibleState, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.owner = owner;
      this.enabled = enabled;
      this.loadingState = loadingState;
      this.visibleState = visibleState;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
      return new CameraModeUpdate(this.owner, this.enabled, this.loadingState, this.visibleState, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      CameraModeUpdate update = (CameraModeUpdate)this.create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)continuation);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      update.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      b6.a_2.e(result);
      boolean enabled = this.enabled;
      com.mapbox.maps.plugin.gestures.GesturesPlugin gestures = P3.a_2.C(this.owner.getMapView());
      SettingsUpdate settingsUpdate = new SettingsUpdate(9, enabled);
      gestures.updateSettings(settingsUpdate);
      AircraftMapController owner;
      if (!enabled) {
         owner = this.owner;
         Object selectedCode = owner.getSelectedCode();
         Object activeCode;
         // A selected code wins, and the highlight code is read only when nothing is selected, so
         // clearSelection runs when either one is non-null.
         if (selectedCode == null) {
            activeCode = owner.getHighlightCode();
         } else {
            activeCode = selectedCode;
         }

         if (activeCode != null) {
            owner.clearSelection(false);
         }
      }

      // Runs after any selection clear; with enabled true, neither state is touched.
      if (!enabled) {
         this.loadingState.setValue(null);
         Boolean visible = false;
         this.visibleState.setValue(visible);
      }

      return kotlin.Unit.INSTANCE;
   }
}
