/*
 * Link that lets a subscriber request more values or cancel the stream.
 */
package reactive.streams;

public interface Subscription {
    
    void request(long n);
    
    void cancel();
    
}
