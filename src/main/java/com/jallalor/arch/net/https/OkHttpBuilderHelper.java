/*
 * Static helpers that read and rewrite the parameters of OkHttp requests, where GET parameters
 * live in the URL query and POST parameters live in a form body. getParams collects them into a
 * map, a caller edits the map, and putParameters writes it back by building a new Request, so the
 * original request is left unchanged. Requests with any other method pass through both calls
 * untouched. The last part turns any object into a canned JSON response through Gson.
 */
package com.jallalor.arch.net.https;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpBuilderHelper {
  
  public static boolean isMethodGet(Request mRequest) {
    return "GET".equals(mRequest.method());
  }
  
  public static boolean isMethodPost(Request mRequest) {
    return "POST".equals(mRequest.method());
  }
  
  /**
   * 把参数添加到url中
   *
   * @param mRequest   - OkHttp3的请求对象
   * @param parameters - 要添加到原url中的额外参数
   */
  public static Request putGetParameters(Request mRequest,
      HashMap<String, String> parameters, boolean isEncoded) {
    //定义一个新request，把原request对象赋值给它
    Request newRequest = mRequest;
    
    //如果需要添加的参数不为空，开始添加
    if (parameters != null && parameters.size() > 0) {
      //从当前的request中获取旧的url
      HttpUrl oldUrl = mRequest.url();
      
      //构建一个新的URL，把旧的内容全部复制进去
      HttpUrl.Builder urlBuilder = oldUrl.newBuilder();
      
      //依次取出需要添加得参数
      for (String key : parameters.keySet()) {
        
        //获取参数的值
        String value = parameters.get(key);
        
        // Unencoded names and values are percent-encoded by the builder, while encoded ones are
        // taken as already encoded. In both cases every existing value for the name is dropped
        // first, so ?x=1&x=2 with {x=3} becomes ?x=3.
        if (!isEncoded) {
          //如果旧的URL中已经包含相同名字的参数，则把原来的参数移除掉再添加
          urlBuilder.removeAllQueryParameters(key);
          urlBuilder.addQueryParameter(key, value);
        } else {
          urlBuilder.removeAllEncodedQueryParameters(key);
          urlBuilder.addEncodedQueryParameter(key, value);
        }
      }
      //用得到的新的url构建一个newRequest，将原来request的内容复制进去，再设置新构建的URL作为url
      newRequest =
          mRequest.newBuilder().url(urlBuilder.build()).build();
    }
    // This is the same object that was passed in when parameters is null or empty.
    return newRequest;
  }
  
  public static Request putPostParameters(Request mRequest,
      HashMap<String, String> parameters, boolean isEncoded) {
    
    Request newRequest = mRequest;
    
    if (parameters != null && parameters.size() > 0) {
      RequestBody oldBody = mRequest.body();
      
      FormBody.Builder formBodyBuilder = new FormBody.Builder();
      
      // Old form fields that are not being overridden are copied first, in their order, and the
      // given parameters are appended after them, so form a=1&b=2 with {b=9} becomes a=1&b=9. A
      // body that is not a FormBody is not copied, so the result holds only the given parameters.
      if (oldBody != null && oldBody instanceof FormBody) {
        FormBody oldFormBody = (FormBody) oldBody;
        for (int i = 0; i < oldFormBody.size(); i++) {
          String name = oldFormBody.name(i);
          if (!parameters.containsKey(name)) {
            formBodyBuilder.add(name, oldFormBody.value(i));
          }
        }
      }
      
      for (String key : parameters.keySet()) {
        
        String value = parameters.get(key);
        if (!isEncoded) {
          formBodyBuilder.add(key, value);
        } else {
          formBodyBuilder.addEncoded(key, value);
        }
      }
      // post() replaces the body and also sets the method to POST.
      newRequest = mRequest.newBuilder().post(formBodyBuilder.build()).build();
      
    }
    return newRequest;
  }
  
  public static Request putParameters(Request mRequest,
      HashMap<String, String> parameters, boolean isEncoded) {
    
    Request newRequest = mRequest;
    
    if (isMethodGet(mRequest)) {
      newRequest = putGetParameters(mRequest, parameters, isEncoded);
    } else if (isMethodPost(mRequest)) {
      newRequest = putPostParameters(mRequest, parameters, isEncoded);
    }
    
    return newRequest;
  }
  
  public static HashMap<String, String> getParams(Request mRequest) {
    HashMap<String, String> parames = new HashMap<>();
    
    if (isMethodGet(mRequest)) {
      loadParamGet(mRequest, parames);
    } else if (isMethodPost(mRequest)) {
      loadParamPost(mRequest, parames);
    }
    return parames;
  }
  
  public static void loadParamGet(Request mRequest, Map<String, String> parameters) {
    HttpUrl oldUrl = mRequest.url();
    if (oldUrl != null) {
      // queryParameter returns only the first value of a repeated name, already decoded, and
      // returns null for a name without a value.
      Set<String> keys = oldUrl.queryParameterNames();
      if (keys != null) {
        for (String key : keys) {
          String value = oldUrl.queryParameter(key);
          parameters.put(key, value);
        }
      }
    }
  }
  
  public static void loadParamPost(Request mRequest, Map<String, String> parameters) {
    RequestBody oldBody = mRequest.body();
    if (oldBody != null && oldBody instanceof FormBody) {
      FormBody oldFormBody = (FormBody) oldBody;
      for (int i = 0; i < oldFormBody.size(); i++) {
        // When a form name repeats, the map keeps the last value, because later put calls
        // overwrite earlier ones.
        parameters.put(oldFormBody.name(i), oldFormBody.value(i));
      }
    }
  }
  
  
  //========================================模拟响应========================================
  
  
  /**
   * 把对象转成JSON字符串后生成Response对象
   * @param response 要输出的内容
   */
  public static Response generateResponse(Request request, Object response) {
    // If the UTF-8 conversion throws, the stack trace is printed and null is returned.
    String responseString = new Gson().toJson(response);
    try {
      return generateResponse(request, responseString.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return null;
  }
  
  private static Response generateResponse(Request request, byte[] body) {
    // Builds a synthetic 200 response over HTTP/1.0 for the given request, with a JSON body and a
    // Content-Length equal to the byte count, so the caller gets it without a network call.
    return new Response.Builder()
        .code(200)
        .request(request)
        .protocol(Protocol.HTTP_1_0)
        .body(ResponseBody.create(MediaType.parse("application/json"), body))
        .addHeader("content-type", "application/json")
        .addHeader("Content-Length", body.length+"")
        .message("jbt")
        .build();

  }
}
