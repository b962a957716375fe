package com.zendelia.ruletgaja.json;

/**
 * Base of the socket messages. command names the message, for example "betOn" or "playerBet".
 */
public class Command {

    private String command;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
