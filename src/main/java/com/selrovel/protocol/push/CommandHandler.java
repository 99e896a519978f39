/*
 * Runs every command registered under a request's "cmd" header. register builds a static map from
 * command name to a list of commands, and this map is shared by all instances. apply looks up the
 * name and decodes the payload. It then either answers BAD_REQUEST at once or submits one
 * CommandTask per command to the executor, and all of those tasks share one CommandCallback.
 */
package com.selrovel.protocol.push;

import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;
import com.selrovel.protocol.thread.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommandCallback;
import unnamed.CommandTask;

public class CommandHandler implements Receive<Request, Response> {

    /**
     * A name can map to several commands, which are kept in the order they were registered.
     */
    private static Map<String, List<Command>> commands = new HashMap<String, List<Command>>();

    /**
     * Appends rather than replaces, so registering the same command twice under one name makes it
     * run twice for each request.
     */
    public static void register(String cmd, Command command) {
        List<Command> list = commands.get(cmd);
        if (list == null) {
            list = new ArrayList<Command>();
            commands.put(cmd, list);
        }
        list.add(command);
    }

    TaskExecutor executor;

    public CommandHandler(TaskExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void apply(Request request, Callback<Response> callback) {
        String cmd = request.header("cmd");
        // A missing payload becomes the empty string. Bytes are decoded with the platform default
        // charset.
        String payload = request.payload() != null ? new String(request.payload()) : "";
        List<Command> list = commands.get(cmd);
        // An unregistered name, or a missing header (unless something was registered under null),
        // is rejected without touching the executor.
        if (list == null) {
            callback.apply(Response.response(request, Constants.Status.BAD_REQUEST).build());
        } else {
            // A single callback is created per request, not per command.
            CommandCallback cb = new CommandCallback(this, request, callback);
            for (Command command : list) {
                executor.execute(new CommandTask(this, cmd, command, payload, cb));
            }
        }
    }

    /**
     * Receives the decoded payload as a string and reports a string result through the callback.
     */
    public interface Command {
        public void doExecute(String request, Callback<String> callback);
    }

}
