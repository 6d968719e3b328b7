package app.map;

import app.coroutines.ContinuationFrame;

public final class RefreshAircraftContinuation extends ContinuationFrame {

   public AircraftViewModel state2;
   public Object result;
   public int state;
   public final AircraftViewModel owner;


   public RefreshAircraftContinuation(AircraftViewModel owner, ContinuationFrame continuation) {
      super(continuation);
      this.owner = owner;
   }

   /**
    * Stores the resumed result and sets the top bit of state before handing this same frame to
    * refreshAircraft.
    */
   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      this.state |= 0x80000000;
      return AircraftViewModel.refreshAircraft(this.owner, this);
   }
}
