package app.map;

import app.settings.SettingsUpdate;

/**
 * Runs once per invoke and applies the enabled flag to the map gestures. When disabling, it also
 * drops any selection and resets both states. Enabling touches only the gestures.
 */
public final class CameraModeUpdate extends h6.i_2 implements o6.e_2 {
   public final AircraftMapController owner;
   public final boolean enabled;
   public final P.X_2 loadingState;
   public final P.X_2 visibleState;

   public CameraModeUpdate(AircraftMapController owner, boolean enabled, P.X_2 loadingState, P.X_2 visibleState, f6.e_2 continuation) {
      super(2, continuation);
      this.owner = owner;
      this.enabled = enabled;
      this.loadingState = loadingState;
      this.visibleState = visibleState;
   }

   @Override
   public final f6.e_2 create(Object value, f6.e_2 continuation) {
      return new CameraModeUpdate(this.owner, this.enabled, this.loadingState, this.visibleState, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Each call builds a fresh copy through create with the same captured fields, runs the body
      // on that copy, and returns unit.
      CameraModeUpdate update = (CameraModeUpdate)this.create((A6.C_2)scope, (f6.e_2)continuation);
      b6.z_2 unit = b6.z_2.a;
      update.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      b6.a_2.e(result);
      boolean enabled = this.enabled;
      L5.c_2 gestures = P3.a_2.C(this.owner.mapView);
      // Setting 9 is sent carrying the enabled flag itself, so the same update serves both
      // switching on and switching off.
      SettingsUpdate settingsUpdate = new SettingsUpdate(9, enabled);
      ((L5.o_2)gestures).q(settingsUpdate);
      AircraftMapController owner;
      if (!enabled) {
         owner = this.owner;
         Object selectedCode = owner.getSelectedCode();
         Object activeCode;
         // A selected code takes precedence over a highlighted one, but either being non-null is
         // enough to clear.
         if (selectedCode == null) {
            activeCode = owner.getHighlightCode();
         } else {
            activeCode = selectedCode;
         }

         if (activeCode != null) {
            owner.clearSelection(false);
         }
      }

      // Only on disable: the loading value becomes null and visibility false. Enabling leaves both
      // states as they were.
      if (!enabled) {
         this.loadingState.setValue(null);
         Boolean visible = false;
         this.visibleState.setValue(visible);
      }

      return b6.z_2.a;
   }
}
