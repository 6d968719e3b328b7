/*
 * A single Function0 class whose kind picks one of several unrelated jobs. Some kinds create
 * Compose snapshot state with a starting value, some flip FeatureFlags state flows, and some drive
 * OfflineMapsManager downloads. Kind 13 builds theme colours. Kinds that create state return the
 * MutableState or the colours, while the others return Unit, so each caller must use the kind
 * whose result type it expects.
 */
package app.actions;

import androidx.compose.runtime.SnapshotStateKt;
import app.offline.DownloadState;
import app.offline.Idle;
import app.offline.OfflineMapsManager;
import app.theme.AppTheme;
import app.theme.AppThemes;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

import com.mapbox.common.Cancelable;

import java.util.ArrayList;

public final class MiscActions implements Function0 {
    public final int kind;

    @Override
    public final Object invoke() {
        Object valueOf;
        // Kinds 2, 5, 14 and 15 all make a false state; 1 and 11 make a null state; kind 16 and
        // above, and negative kinds, fall to default.
        switch (this.kind) {
            case 0:
                // Each state uses structural equality, so setting a value equal to the current one
                // does not count as a change.
                valueOf = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
                return valueOf;
            case 1:
                valueOf = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
                return valueOf;
            case 2:
                valueOf = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
                return valueOf;
            case 3:
                // Kind 3 switches aboutInfo off and kind 4 switches debugOverlayEnabled on;
                // neither touches versionTaps.
                FeatureFlags.aboutInfo.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                FeatureFlags.debugOverlayEnabled.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 5:
                valueOf = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
                return valueOf;
            case 6:
            case 8:
            case 9:
            case 10:
                // Kinds 6, 8, 9 and 10 all start the same download.
                OfflineMapsManager.startDownload();
                return Unit.INSTANCE;
            case 7:
                // Kind 7 bumps the manager's generation counter before it cancels anything.
                int generation = OfflineMapsManager.generation + 1;
                OfflineMapsManager.generation = generation;
                // Each pending Cancelable is cancelled in list order, and the list is emptied only
                // after the loop, so none is removed while being iterated.
                ArrayList arrayList = OfflineMapsManager.cancelables;
                int size = arrayList.size();
                int index = 0;
                while (index < size) {
                    Object cancelable = arrayList.get(index);
                    index++;
                    ((Cancelable) cancelable).cancel();
                }
                arrayList.clear();
                MutableStateFlow stateFlow = OfflineMapsManager.stateFlow;
                // Resets the download state to idle, retrying until the swap succeeds.
                while (true) {
                    Object value = stateFlow.getValue();
                    Object updated = value;
                    DownloadState downloadState = (DownloadState) updated;
                    Idle idle = Idle.INSTANCE;
                    // The new state keeps the last-downloaded time and the has-updates flag from
                    // the value just read, and writes 0 in place of the second field.
                    updated = new DownloadState(idle, 0L, downloadState.getLastDownloadedAt(), downloadState.getHasUpdates());
                    if (stateFlow.compareAndSet(value, updated)) {
                        // Regions are refreshed only after a swap succeeds; a failed compareAndSet
                        // rereads the flow and rebuilds the value.
                        OfflineMapsManager.refreshRegions();
                        return Unit.INSTANCE;
                    }
                }
            case 11:
                valueOf = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
                return valueOf;
            case 12:
                // Example: with versionTaps at 6, this call raises it to 7, resets it to 0 and
                // sets aboutInfo to true; at 2 it only becomes 3.
                int previous = FeatureFlags.versionTaps;
                int count = previous + 1;
                FeatureFlags.versionTaps = count;
                // Seven calls in a row switch the flag on and restart the count.
                if (count >= 7) {
                    FeatureFlags.versionTaps = 0;
                    MutableStateFlow flag = FeatureFlags.aboutInfo;
                    flag.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            case 13:
                // Builds colours from the first entry in AppThemes.themes with both boolean
                // options off; the list must not be empty.
                valueOf = AppThemes.createThemeColors(false, false, (AppTheme) AppThemes.themes.get(0));
                return valueOf;
            case 14:
                valueOf = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
                return valueOf;
            case 15:
                valueOf = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
                return valueOf;
            default:
                // The default kind makes a state holding an empty list.
                valueOf = SnapshotStateKt.mutableStateOf(CollectionsKt.emptyList(), SnapshotStateKt.structuralEqualityPolicy());
                return valueOf;
        }
    }

    public MiscActions(int kind) {
        this.kind = kind;
    }
}
