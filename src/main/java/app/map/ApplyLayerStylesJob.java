/*
 * Coroutine body that pushes two pieces of captured configuration into the controller: a
 * LabelsAlways value that drives text on several symbol layers, and a layer-visibility map. Each
 * part is compared with the controller's stored copy and applied only when it differs. The two
 * checks are independent, so a visibility change is applied even when labels are unchanged or no
 * style is loaded. A label change rewrites the textField of the aircraft, incidents-label,
 * cameras, lightning and per-unit pin layers. Any layer that is not a SymbolLayer is logged and
 * skipped.
 */
package app.map;

import kotlin.ResultKt;
import kotlin.Unit;

import app.map.util.MapUiHelpers;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer;


import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import com.mapbox.maps.MapboxLogger;
import com.mapbox.maps.Style;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class ApplyLayerStylesJob extends SuspendLambda implements Function2<Object, Object, Object> {

   public final AircraftMapController state;
   public final LinkedHashMap layerValues;
   public final LabelsAlways styleParams;


   public ApplyLayerStylesJob(AircraftMapController state, LinkedHashMap layerValues2, LabelsAlways styleParams, Continuation continuation) {
      super(2, continuation);
      this.state = state;
      this.layerValues = layerValues2;
      this.styleParams = styleParams;
   }

   @Override
   public final Continuation create(Object param1, Continuation param2) {
      return new ApplyLayerStylesJob(this.state, this.layerValues, this.styleParams, param2);
   }

   @Override
   public final Object invoke(Object param1, Object param2) {
      ApplyLayerStylesJob job = (ApplyLayerStylesJob) this.create((CoroutineScope) param1, (Continuation) param2);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      ResultKt.throwOnFailure(obj);
      AircraftMapController aircraftMapController = this.state;
      LinkedHashMap layerValues = this.layerValues;
      LabelsAlways styleParams = this.styleParams;
      // equals decides whether anything changes. The new value is stored before the style check,
      // so it is kept even when no style is loaded.
      if (!styleParams.equals(aircraftMapController.getFeedAvailability())) {
         aircraftMapController.setFeedAvailability(styleParams);
         Style style = aircraftMapController.getStyle();
         if (style != null) {
            // The result is narrowed to SymbolLayer. Any other type, and null, since instanceof is
            // false for null, becomes null.
            Layer layer = MapUiHelpers.createLayerFromStyle(style, "aircraft-pin");
            SymbolLayer aircraftLayer = (SymbolLayer) (!(layer instanceof SymbolLayer) ? null : layer);
            // A wrong or missing layer only logs an error and is skipped, so one bad layer does
            // not stop the layers after it.
            if (aircraftLayer == null) {
               MapboxLogger.logE("Mbgl-LayerUtils", "Given layerId = aircraft-pin is not requested type in Layer");
               aircraftLayer = null;
            }
            if (aircraftLayer != null) {
               // The aircraft setting of styleParams selects the text expression through
               // labelExpression.
               aircraftLayer.textField(AircraftMapController.labelExpression(styleParams.aircraft));
            }

            Layer labelsBuilder = MapUiHelpers.createLayerFromStyle(style, "incidents-label");
            SymbolLayer labelsLayer = (SymbolLayer) (!(labelsBuilder instanceof SymbolLayer) ? null : labelsBuilder);
            if (labelsLayer == null) {
               MapboxLogger.logE("Mbgl-LayerUtils",
                       "Given layerId = incidents-label is not requested type in Layer");
               labelsLayer = null;
            }
            if (labelsLayer != null) {
               Expression filter;
               // This reads the value just stored, which equals styleParams here. When true, every
               // feature uses the plain label expression from MapUiHelpers; when false, a zoom
               // step is built instead.
               if (aircraftMapController.getFeedAvailability().incidents) {
                  filter = MapUiHelpers.getExpression("label");
               } else {
                  // Below zoom 9 only labels flagged "keep" are shown.
                  ExpressionBuilder step = new ExpressionBuilder("step");
                  step.zoom();
                  List<Expression> stepArgs = step.getArguments();
                  // The case yields the label property when keep equals true and an empty string
                  // otherwise; it is the step's output below the stop.
                  ExpressionBuilder caseBuilder = new ExpressionBuilder("case");
                  List<Expression> caseArgs = caseBuilder.getArguments();
                  ExpressionBuilder equalsBuilder = new ExpressionBuilder("==");
                  equalsBuilder.get("keep");
                  // The comparison is against the literal true, so a missing keep property or any
                  // other value falls through to the empty string.
                  equalsBuilder.getArguments().add(new Expression(true));
                  caseArgs.add(equalsBuilder.build());
                  caseBuilder.get("label");
                  caseBuilder.literal("");
                  stepArgs.add(caseBuilder.build());
                  // Zoom 9 is the single stop: at zoom 8.5 the case result applies, while from
                  // zoom 9 up every feature shows its label.
                  step.literal(9.0);
                  step.get("label");
                  filter = step.build();
               }
               labelsLayer.textField(filter);
            }

            Layer camerasBuilder = MapUiHelpers.createLayerFromStyle(style, "cameras-pin");
            SymbolLayer camerasLayer = (SymbolLayer) (!(camerasBuilder instanceof SymbolLayer) ? null : camerasBuilder);
            if (camerasLayer == null) {
               MapboxLogger.logE("Mbgl-LayerUtils", "Given layerId = cameras-pin is not requested type in Layer");
               camerasLayer = null;
            }
            if (camerasLayer != null) {
               camerasLayer.textField(AircraftMapController.labelExpression(styleParams.cameras));
            }

            Layer lightningBuilder = MapUiHelpers.createLayerFromStyle(style, "lightning-bolt");
            SymbolLayer lightningLayer = (SymbolLayer) (!(lightningBuilder instanceof SymbolLayer) ? null : lightningBuilder);
            if (lightningLayer == null) {
               MapboxLogger.logE("Mbgl-LayerUtils",
                       "Given layerId = lightning-bolt is not requested type in Layer");
               lightningLayer = null;
            }
            if (lightningLayer != null) {
               lightningLayer.textField(AircraftMapController.labelExpression(styleParams.lightning));
            }

            // Each id gets "-pin" appended, so an id "x" targets layer "x-pin". Every unit layer
            // receives the same units label expression.
            for (String unitLayerId : (List<String>) AircraftMapController.UNIT_LAYER_IDS) {
               String layerId = unitLayerId + "-pin";
               Layer unitBuilder = MapUiHelpers.createLayerFromStyle(style, layerId);
               if (!(unitBuilder instanceof SymbolLayer)) {
                  unitBuilder = null;
               }
               SymbolLayer unitLayer = (SymbolLayer) unitBuilder;
               if (unitLayer == null) {
                  MapboxLogger.logE("Mbgl-LayerUtils",
                          "Given layerId = " + layerId + " is not requested type in Layer");
                  unitLayer = null;
               }
               if (unitLayer != null) {
                  unitLayer.textField(AircraftMapController.labelExpression(styleParams.units));
               }
            }
         }
      }

      // This check sits outside the label block, so it runs whether or not the labels or the style
      // changed. applyLayerVisibility runs only when the map actually differs.
      if (!layerValues.equals(aircraftMapController.getLayerVisibility())) {
         aircraftMapController.setLayerVisibility(layerValues);
         aircraftMapController.applyLayerVisibility();
      }
      return Unit.INSTANCE;
   }
}
