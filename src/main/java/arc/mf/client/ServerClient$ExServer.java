package arc.mf.client;

import app.asset.ServiceError;
import app.asset.XmlElement;

import java.util.Collection;

/**
 * Server-side service error carrying the error code, alternative codes and an optional chain of
 * earlier server errors.
 */
public class ServerClient$ExServer extends Exception implements ServiceError {
    private String service = null;
    private String code = null;
    private String detail = null;
    private String info = null;
    private Collection aliases = null;
    /**
     * This chain is separate from Throwable's cause. The constructor never passes it to Exception,
     * so getCause does not return it.
     */
    private ServerClient$ExServer cause = null;
    private XmlElement details = null;

    public ServerClient$ExServer(String service, String code, Collection exceptionCodes, String info, XmlElement exDataList, String detail,
                                 ServerClient$ExServer cause) {
        super(buildMessage(service, code, info));
        this.service = service;
        this.code = code;
        this.aliases = exceptionCodes;
        this.detail = detail;
        this.info = info;
        this.details = exDataList;
        this.cause = cause;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getDetail() {
        return this.detail;
    }

    @Override
    public String getInfo() {
        return this.info;
    }

    /**
     * Matches case-insensitively against the main code first, then each alias.
     */
    public boolean matchesCode(String code) {
        if (this.code.equalsIgnoreCase(code)) {
            return true;
        }
        if (this.aliases != null) {
            var i = this.aliases.iterator();
            while (i.hasNext()) {
                String alias = (String) i.next();
                if (alias.equalsIgnoreCase(code)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Example: service "asset.get", code "not-found" and info "no such id" give "executing
     * asset.get: [not-found]: no such id".
     */
    private static String buildMessage(String service, String code, String info) {
        StringBuilder message = new StringBuilder();
        message.append("executing ").append(service);
        if (code != null) {
            message.append(": [").append(code).append(']');
        }
        if (info != null) {
            message.append(": ").append(info);
        }
        return message.toString();
    }

    /**
     * Walks this object's own cause field, so only server errors in the chain are checked.
     */
    public boolean hasCodeInChain(String code) {
        if (matchesCode(code)) {
            return true;
        }
        if (this.cause != null) {
            return this.cause.hasCodeInChain(code);
        }
        return false;
    }
}
