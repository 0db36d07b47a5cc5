/*
 * FlowCollector that forwards each emitted value and its continuation to the wrapped collector. It
 * returns that collector's result, so a suspended emit stays suspended.
 */
package support;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectorWrapper implements FlowCollector {
    public final FlowCollector collector;
    public final int variant;

    public CollectorWrapper(FlowCollector collector, int variant) {
        this.collector = collector;
        this.variant = variant;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return collector.emit(value, continuation);
    }
}
