package net.pelbetor.eucworld.api.response;

/**
 * Common shape of API replies: an int error value plus two message strings.
 */
public interface Response {

    int getError();

    String getMsg();

    String getExtMsg();

}
