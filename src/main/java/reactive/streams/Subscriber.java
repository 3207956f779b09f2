/*
 * Callbacks a stream consumer receives: the subscription, each value, and an error or completion.
 */
package reactive.streams;

public interface Subscriber<T> {
    
    void onSubscribe(Subscription subscription);
    
    void onNext(T value);
    
    void onError(Throwable t);
    
    void onComplete();
    
}
