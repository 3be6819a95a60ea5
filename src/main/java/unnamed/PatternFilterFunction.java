/*
 * Filters a list of CallingRateInfo into a new list in the same order. An item is kept when
 * namePattern finds a match in its non-null note or, failing that, when valuePattern is set and
 * matches the string form of its type.
 */
package unnamed;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class PatternFilterFunction implements Function {
    public final Pattern namePattern;
    public final Pattern valuePattern;

    @Override
    public final Object apply(Object obj) {
        Pattern pattern = this.namePattern;
        Pattern pattern2 = this.valuePattern;
        List<CallingRateInfo> list = (List) obj;
        ArrayList arrayList = new ArrayList();
        for (CallingRateInfo callingRateInfo : list) {
            // namePattern is used for every non-null note, so it must be non-null in that case;
            // each item is added at most once.
            if (!(callingRateInfo.note == null || !pattern.matcher(callingRateInfo.note).find())) {
                arrayList.add(callingRateInfo);
            } else if (pattern2 != null && pattern2.matcher(String.valueOf(callingRateInfo.type)).find()) {
                arrayList.add(callingRateInfo);
            }
        }
        return arrayList;
    }

    public PatternFilterFunction(Pattern namePattern2, Pattern valuePattern2) {
        this.namePattern = namePattern2;
        this.valuePattern = valuePattern2;
    }
}
