/*
 * Callback interface that receives a list of external data items.
 */
package unnamed;

import com.obnezo.sdk.data.ExternalData;

import java.util.List;

public interface ExternalDataListener {
    void onExternalDataReceived(List<ExternalData> list);
}
