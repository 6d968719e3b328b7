/*
 * Coroutine body that finds the TrackSample whose t equals the PinState's time and hands it to the
 * callback. The search is linear and stops at the first match, so with duplicate t values the
 * earliest entry wins. When the time is null or nothing matches, the callback receives null.
 */
package app.map;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.Iterator;
import java.util.List;

public final class SelectSiteJob extends SuspendLambda implements Function2<Object, Object, Object> {

   public final Function1 callback;
   public final PinState idProvider;
   public final List sites;


   public SelectSiteJob(Function1 callback, PinState idProvider, List sites, Continuation continuation) {
      super(2, continuation);
      this.callback = callback;
      this.idProvider = idProvider;
      this.sites = sites;
   }

   @Override
   public final Continuation create(Object p1, Continuation continuation) {
      return new SelectSiteJob(this.callback, this.idProvider, this.sites, continuation);
   }

   @Override
   public final Object invoke(Object param1, Object param2) {
      SelectSiteJob job = (SelectSiteJob) this.create((CoroutineScope) param1, (Continuation) param2);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      ResultKt.throwOnFailure(obj);
      Number key = this.idProvider.getTime();
      Object selected = null;
      if (key != null) {
         long id = key.longValue();
         Iterator iter = this.sites.iterator();
         while (iter.hasNext()) {
            Object candidate = iter.next();
            // Each element is cast to TrackSample, so any other element type throws
            // ClassCastException. For example, a time of 1200 selects the first sample whose t is
            // 1200.
            if (((TrackSample) candidate).getT() == id) {
               selected = candidate;
               break;
            }
         }
      }
      this.callback.invoke(selected);
      return Unit.INSTANCE;
   }
}
