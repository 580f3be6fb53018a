/*
 * Interceptor that requires its chain to be an InterceptorChain and asks the chain's exchange for
 * a new codec, with extensive health checks for every method except GET. It then proceeds with the
 * request, the exchange, that codec and the exchange's connection. Any other chain type fails with
 * ClassCastException.
 */
package app.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ExchangeInterceptor implements Interceptor {
  public final OkHttpClient client;

  public ExchangeInterceptor(OkHttpClient client) {
    this.client = client;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    InterceptorChain realChain = (InterceptorChain) chain;
    Request request = realChain.request();
    Exchange exchange = realChain.exchange();
    boolean doExtensiveHealthChecks = !request.method().equals("GET");
    return realChain.proceed(request, exchange,
        exchange.newCodec(client, chain, doExtensiveHealthChecks), exchange.connection());
  }
}
