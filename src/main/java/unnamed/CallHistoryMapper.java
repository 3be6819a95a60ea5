/*
 * RxJava Function that takes a List and requests call histories of the stored historyType from the
 * repository's callHistoryApi through ServiceFactory2.subscribeQuietly. It maps each response with
 * a MappingFunction3 that receives the repository and the incoming list.
 */
package unnamed;

import io.reactivex.functions.Function;

import java.util.List;

public final class CallHistoryMapper implements Function {
  public final CallHistoryRepository historyService;
  public final int historyType;

  public final Object apply(Object it) {
    CallHistoryRepository repository = this.historyService;
    int type = this.historyType;
    // The input must be a List; otherwise this cast throws ClassCastException.
    List list = (List) it;
    return ServiceFactory2.subscribeQuietly(repository.callHistoryApi.getCallHistories(type)).map(new MappingFunction3(repository, list, 1));
  }

  public CallHistoryMapper(CallHistoryRepository historyService, int historyType) {
    this.historyService = historyService;
    this.historyType = historyType;
  }
}
