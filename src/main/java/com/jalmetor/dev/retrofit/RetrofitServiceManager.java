/*
 * Eagerly built singleton that owns one OkHttp client and one Retrofit instance. Callers get
 * service interfaces through create(). Every request passes an interceptor that adds the session
 * cookie when one exists.
 */
package com.jalmetor.dev.retrofit;

import com.jalmetor.dev.config.AppContext;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 各接口 (*Service) 的 Retrofit 实例: 接口路径自带 /mrrck-web/..., 这里只定服务器地址; 登录后带上会话 Cookie
 */
public class RetrofitServiceManager {

	private static final String BASE_URL = "https://api.service.example/";
	private static final RetrofitServiceManager instance = new RetrofitServiceManager();

	private final Retrofit retrofit;

	private RetrofitServiceManager() {
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.addInterceptor(new Interceptor() {
					@Override
					public Response intercept(Chain chain) throws IOException {
						// Read per request, not at construction, so a login after startup is
						// picked up by the next call.
						String id = AppContext.getInstance().getJsessionId();
						Request request = chain.request();
						if (id != null && id.length() > 0) {
							// header() replaces any Cookie header the request already had; without
							// a session id the request goes out unchanged.
							request = request.newBuilder().header("Cookie", "JSESSIONID=" + id).build();
						}
						return chain.proceed(request);
					}
				})
				.build();
		// Retrofit requires the base URL to end with '/', which BASE_URL does. Gson parses bodies,
		// and the RxJava2 adapter lets service methods return reactive types.
		retrofit = new Retrofit.Builder()
				.baseUrl(BASE_URL)
				.client(client)
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build();
	}

	public static RetrofitServiceManager getInstance() {
		return instance;
	}

	public <T> T create(Class<T> service) {
		return retrofit.create(service);
	}
}
