/*
 * Bundles many small no-argument actions, each of which changes a single MutableState, and picks
 * the action by kind when it is invoked. Most branches write a fixed value (false, true, null or a
 * short String tag) or flip a Boolean. Two branches ask NotificationSettingsScreen to hide a
 * dialog or a picker. Three reach shared singletons: signing out of AgencyAuth, toggling the
 * AprilFoolsNotice settings flow, and cancelling offline map downloads.
 */
package app.lazylist;

import androidx.compose.runtime.MutableState;

import app.actions.StreamsScreenKt;
import app.alert.AprilFoolsNotice;
import app.alert.SettingsState;
import app.auth.AgencyAuth;
import app.offline.OfflineMapsManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

import android.content.SharedPreferences;

import com.mapbox.common.Cancelable;

import com.mapbox.common.TileStore;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public final class PreferenceActions implements Function0 {
    public final int kind;
    /**
     * The value type depends on kind: Boolean for the toggles, String tags, SettingsState for kind
     * 7, and nullable values for the kinds that clear it.
     */
    public final MutableState state;

    public PreferenceActions(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override // Function0
    public final Object invoke() {
        int i = 0;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        switch (this.kind) {
            case 0:
                NotificationSettingsScreen.setDialogVisible(mutableState, false);
                return unit;
            case 1:
                NotificationSettingsScreen.setDialogVisible(mutableState, false);
                return unit;
            case 2:
                DateTimeFormatter dateTimeFormatter = NotificationSettingsScreen.timeFormatter;
                // Kinds 2 and 3 write the plain String "start" or "end", so readers must compare
                // against these exact strings.
                mutableState.setValue("start");
                return unit;
            case 3:
                DateTimeFormatter dateTimeFormatter2 = NotificationSettingsScreen.timeFormatter;
                mutableState.setValue("end");
                return unit;
            case 4:
                NotificationSettingsScreen.setPickerVisible(mutableState, false);
                return unit;
            case 5:
                // The current value is unboxed before it is negated, so a null or non-Boolean
                // value throws instead of toggling.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            case 6:
                SharedPreferences sharedPreferences = AgencyAuth.prefs;
                AgencyAuth.INSTANCE.signOut();
                // The state is reset only after signOut returns, so an exception thrown there
                // leaves the state unchanged.
                mutableState.setValue("idle");
                return unit;
            case 7:
                ZoneId zoneId = AprilFoolsNotice.INSTANCE.getZone();
                // The old main flag is read from the passed state, while the extra flag and the
                // year come from the shared flow, so the two sources can disagree.
                boolean z = ((SettingsState) mutableState.getValue()).getEnabled();
                MutableStateFlow mutableStateFlow = AprilFoolsNotice.INSTANCE.getState();
                // Example: a state enabled flag of false and a flow holding (false, extra true,
                // year) give (true, false, same year). A state enabled flag of true keeps the
                // flow's extra value and writes false as the main flag.
                SettingsState settingsState = (SettingsState) mutableStateFlow.getValue();
                // Toggle the main flag; the extra flag is cleared when both old and new main flags are off
                mutableStateFlow.setValue(new SettingsState(!z, (z || settingsState.getEnabled()) ? settingsState.getExtraEnabled() : false, settingsState.getSeenYear()));
                return unit;
            case 8:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 9:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 10:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 11:
                // The shared generation counter is incremented, every Cancelable in the list is
                // cancelled by index, and then the list is cleared, all before the tile store is
                // asked to remove the region.
                OfflineMapsManager.generation++;
                ArrayList arrayList = OfflineMapsManager.cancelables;
                int size = arrayList.size();
                while (i < size) {
                    Object obj = arrayList.get(i);
                    i++;
                    ((Cancelable) obj).cancel();
                }
                arrayList.clear();
                ((TileStore) OfflineMapsManager.tileStore.getValue()).removeTileRegion("anf-pack-v1", region -> OfflineMapsManager.refreshRegions());
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 12:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 13:
                // Kinds 13 to 16 and kind 22 clear the state to null, so the state must hold a
                // nullable type.
                mutableState.setValue(null);
                return unit;
            case 14:
                mutableState.setValue(null);
                return unit;
            case 15:
                mutableState.setValue(null);
                return unit;
            case 16:
                mutableState.setValue(null);
                return unit;
            case 17:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 18:
                List list = StreamsScreenKt.dataAttributions;
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 19:
                List list2 = StreamsScreenKt.dataAttributions;
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 20:
                List list3 = StreamsScreenKt.dataAttributions;
                mutableState.setValue("offline-maps");
                return unit;
            case 21:
                List list4 = StreamsScreenKt.dataAttributions;
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 22:
                List list5 = StreamsScreenKt.dataAttributions;
                mutableState.setValue(null);
                return unit;
            case 23:
                List list6 = StreamsScreenKt.dataAttributions;
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 24:
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            case 25:
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            case 26:
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            // Kind 27 and any value not listed above set the state to false.
            default:
                mutableState.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
