package app.callbacks2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import app.forecast.FireWeatherViewModel;

/**
 * Coroutine body that starts forecast loading for the held view model. create builds a new
 * instance around the same view model, so each run gets its own continuation.
 */
public final class RefreshContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FireWeatherViewModel viewModel;

    public RefreshContinuation(FireWeatherViewModel fireWeatherViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = fireWeatherViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshContinuation(this.viewModel, continuation);
    }

    @Override // o6.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        // The first argument is only cast, and the body always starts with Unit.INSTANCE as its input.
        return ((RefreshContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b6.a_2.e(obj);
        FireWeatherViewModel viewModel = this.viewModel;
        // Starts forecast loading in the view model's own scope
        viewModel.load();
        return Unit.INSTANCE;
    }
}
