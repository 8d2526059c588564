package app.image;

import java.io.IOException;

import w7.HttpRequest;
import w7.HttpResponse;

/**
 * Runs one HTTP request and returns its response; I/O failures surface as IOException.
 */
public interface HttpExecutor {
    HttpResponse execute(HttpRequest request) throws IOException;
}
