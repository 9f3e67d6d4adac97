// Replacement for EasyHttp's (com.hjq.http) response type holder: not served by any registry here.
// Subclassed anonymously (new ResponseClass<T>(){}) so that T, the type execute() parses into, is kept.
package com.hjq.http.model;

public abstract class ResponseClass<T> {
}
