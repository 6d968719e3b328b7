/*
 * Compose restart callback that calls AppUtils.IncidentList again with the lists, incident,
 * selection set, callbacks, modifier and ListScreen captured at construction. index is ORed with 1
 * and converted by P.d_2.a0 into the changed argument, count fills the final slot, and
 * changedValue is ignored.
 */
package app.map;

import app.model.Incident;
import app.telberix.ListScreen;
import app.util2.AppUtils;

import java.util.List;
import java.util.Set;

public final class MarkerSyncAction implements kotlin.jvm.functions.Function2 {
   /**
    * Typed Object but set only from the constructor's List parameter, so the List cast in invoke
    * succeeds.
    */
   public final Object items;
   public final Incident state;
   public final Set selected;
   public final kotlin.jvm.functions.Function1 onSelect;
   public final kotlin.jvm.functions.Function0 onCancel;
   public final androidx.compose.ui.Modifier config;
   public final ListScreen mode;
   public final List list;
   public final int index;
   public final int count;

   public MarkerSyncAction(List items, Incident state, Set selected, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function0 onCancel, androidx.compose.ui.Modifier config, ListScreen mode, List list, int index, int count) {
      this.items = items;
      this.state = state;
      this.selected = selected;
      this.onSelect = onSelect;
      this.onCancel = onCancel;
      this.config = config;
      this.mode = mode;
      this.list = list;
      this.index = index;
      this.count = count;
   }

   @Override
   public final Object invoke(Object composer, Object changedValue) {
      // Bit 0 is forced on, so index 2 becomes 3 and index 3 stays 3.
      int changed = P.d_2.a0(this.index | 1);
      Object items = this.items;
      Incident state = this.state;
      Set selected = this.selected;
      kotlin.jvm.functions.Function1 onSelect = this.onSelect;
      kotlin.jvm.functions.Function0 onCancel = this.onCancel;
      androidx.compose.ui.Modifier config = this.config;
      ListScreen mode = this.mode;
      List list = this.list;
      AppUtils.IncidentList((List)items, state, selected, onSelect, onCancel, config, mode, list, (androidx.compose.runtime.Composer)composer, changed, this.count);
      return kotlin.Unit.INSTANCE;
   }
}
