// Stand-in for IDataAdapter of the com.shizhefei MVCHelper library (no registry serves it): takes
// the loaded data and says whether it holds any.
package com.shizhefei.mvc;

public interface IDataAdapter<DATA> {
    void notifyDataChanged(DATA data, boolean isRefresh);

    DATA getData();

    boolean isEmpty();
}
