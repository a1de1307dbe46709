/*
 * Class that implements h1_2 and adds no members.
 */
package perf.metric;

import com.google.protobuf.h1_2;

public final class SchemaStub implements h1_2 {
}
