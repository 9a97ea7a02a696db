package f.b0.m.a.o;

/**
 * Marks a bean of the welfare screens that is read from the server's JSON.
 */
public interface WelfareBean {
}
