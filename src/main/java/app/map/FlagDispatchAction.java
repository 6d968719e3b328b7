/*
 * Compose restart callback that renders IncidentMapKt.AircraftStatus again with the captured
 * status and time. The changed argument comes from P.d_2.a0(1) in either branch, and the
 * changedValue argument is not read.
 */
package app.map;

public final class FlagDispatchAction implements kotlin.jvm.functions.Function2 {
   public final int variant;
   public final AircraftStatus source;
   public final long time;

   /**
    * flags is accepted but not kept, and variant selects the switch branch in invoke.
    */
   public FlagDispatchAction(AircraftStatus source, long time, int flags, int variant) {
      this.variant = variant;
      this.source = source;
      this.time = time;
   }

   @Override
   public final Object invoke(Object composer, Object changedValue) {
      int variant = this.variant;
      int changed;
      switch (variant) {
         case 0:
            changed = P.d_2.a0(1);
            IncidentMapKt.AircraftStatus(this.source, this.time, (androidx.compose.runtime.Composer)composer, changed);
            break;
         default:
            changed = P.d_2.a0(1);
            IncidentMapKt.AircraftStatus(this.source, this.time, (androidx.compose.runtime.Composer)composer, changed);
      }

      return kotlin.Unit.INSTANCE;
   }
}
