package test.agentu;

import selrevio.agentu.AgentUDescriptor;
import selrevio.agentu.ServerAU;
import selrevio.agentu.util.AgentLogger;
import selrevio.agentu.util.AgentUAdapter;
import selrevio.hubudp.Hub;
import selrevio.hubudp.HubUdp;
import selrevio.ubiquity.space.Avatar;
import selrevio.util.base.LaunchOption;

/**
 * A simple test agent. The agent program to test: displays a message when its avatar is plugged, when it is paused,
 * when it runs again and when it is stopped.
 */
public class AgentHelloBye extends AgentUAdapter {

    // ==========================================================================
    // SPECIFICATIONS CONSTANTS
    // ==========================================================================

    public static final String physical_specif = "";
    public static final String social_specif = "space : world;";

    // ==========================================================================
    // APPLICATION ENTRY POINT, SPECIFIC METHODS
    // ==========================================================================

    /**
     * A simple desktop application used to run the test agent of the class. Allow you to define different parameters for
     * the connection to the hub: type [-h] to know all the launch options of the program.
     * 
     * @param hub_config
     *            the program launch arguments
     */
    public static void main(String[] hub_config) {
        LaunchOption options = new LaunchOption(hub_config);

        // With -h the program only prints help and never connects to a hub.
        if (options.existField("h")) {
            // If -h, then show help information
            String tab = "    ";
            // The French help text describes the agent's console messages and the -trace option.
            StringBuilder builder = new StringBuilder(" Programme AgentHelloBye : permet de tester le lancement");
            builder.append(", la mise en pause et la reprise de l'exécution d'un agent.\n");
            builder.append("  Comportement du programme : \n");
            builder.append(tab).append("- ce programme se connecte sur le hub spécifié dans les arguments de lancement.\n");
            builder.append(tab).append("- un agent de type AgentHelloBye est créé et son exécution est lancée.\n");
            builder.append(tab).append("- le comportement d'un agent de type AgentHelloBye est le suivant :\n");
            builder.append(tab).append("  -> dès son lancement il écrit le message \"Hello, I am XXX.\",");
            builder.append(" avec XXX le nom de l'agent.\n");
            builder.append(tab).append("  -> quand il est mis en pause il écrit \"I am XXX and i go sleep,");
            builder.append(" Good night !\".\n");
            builder.append(tab).append("  -> quand son exécution est relancé il écrit \"Good morning !");
            builder.append(" I am XXX and i wake up.\".\n");
            builder.append(tab).append("  -> à l'arrêt de son exécution il est écrit \"I was XXX, Bye !\".\n");
            builder.append("\n");
            builder.append(" Arguments de lancement possibles (tous facultatifs, sauf mention contraire):\n");
            // Ajout des arguments spécifiques
            builder.append(tab).append("-trace : active le mode de traçage des logs et");
            builder.append(" des changements d'état de l'agent");

            System.out.println(builder.toString());
            // The hub's own launch options are listed after the program-specific ones.
            System.out.println(HubUdp.hubOptions(tab, true));// Reste des
                                                             // options (options
                                                             // du Hub)

        } else {
            // Order matters: join the hub, start the AU server, create the agent, attach the
            // logger if -trace is set, then run. Attaching the logger before runAgent lets the
            // trace see the agent's first state changes.
            System.out.println("[AgentHelloBye] programme lancé");

            // Rejoint le hub indiqué
            Hub hub = HubUdp.joinHub(options, true);
            // Lance le serveur AU
            ServerAU servau = ServerAU.newServer(hub);

            // Crée un agent de type AgentHelloBye
            int agent_id = servau.createAgent(AgentHelloBye.class, null);

            // Initialisation du traçage
            if (options.existField("trace"))
                // Active le traçage sur l'agent nouvellement créé
                new AgentLogger(servau, 3).observeAgent(agent_id);

            // Lancement de l'exécution de l'agent
            servau.runAgent(agent_id);
        }
    }

    // ==========================================================================
    // AGENTU METHODS
    // ==========================================================================

    @Override
    public void start(AgentUDescriptor aud, int contexte) {
    }

    /**
     * The hello is printed here, on avatar plug, because start() does nothing. The name printed is
     * the participant's local id, not aud.getName().
     */
    @Override
    public void notifyPlugAvatar(AgentUDescriptor aud, String profile, Avatar avatar, int contexte) {
        // Ecriture du hello dans la console
        System.out.println("Hello ! I am " + avatar.participant().localId());
    }

    /**
     * The bye uses the descriptor name, unlike the hello, which uses the avatar's participant id.
     */
    @Override
    public void stop(AgentUDescriptor aud, int contexte) {
        // Ecriture du bye dans la console
        System.out.println("I was " + aud.getName() + ", Bye !");
    }

    @Override
    public void event(AgentUDescriptor aud, int code, int contexte) {
        // Only codes 10 and 11 print a message; every other event code is ignored.
        switch (code) {
        case 10:// Agent se met en pause
            System.out.println("I am " + aud.getName() + " and i go sleep, Good night !");
            break;
        case 11:// Agent lance son exécution
            System.out.println("Good morning ! I am " + aud.getName() + " and i wake up.");
            break;
        default:
            break;
        }
    }

}
