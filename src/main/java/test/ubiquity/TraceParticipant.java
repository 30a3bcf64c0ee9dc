package test.ubiquity;

import selrevio.hubudp.Hub;
import selrevio.hubudp.HubUdp;
import selrevio.ubiquity.Ubiquity;
import selrevio.ubiquity.space.Participant;
import selrevio.ubiquity.space.ParticipantListener;
import selrevio.util.base.LaunchOption;

/**
 * A very simple program to test the monitoring of participant events, which is part of the basic ubiquity programming
 * task. This program is very low level, in the sense that it only uses the ubiquity API to observe space, and
 * participant events.
 * <p>
 * TraceParticipant waits for changes, ie addings or removal, for the participants on the specified space. In the console
 * application, changes are simply written.
 */
public class TraceParticipant implements ParticipantListener {

    // ============================================================================
    // APPLICATION ENTRY POINT
    // ============================================================================

    /**
     * A simple desktop application, used to launch the program (simply). Allows you to define different parameters for
     * the connection to the hub: type [-h] to know all the launch options of the program.
     * 
     * @param hub_config
     *            the list of parameters to configure the program
     */
    public static void main(String[] hub_config) {
        LaunchOption options = new LaunchOption(hub_config);

        // With -h only help is printed; no hub connection or listener is created.
        if (options.existField("h")) {
            // If -h, display help
            String indent = "    ";
            StringBuilder builder = new StringBuilder(" Programme TraceParticipant : permet de tester l'observation");
            builder.append(" de l'ajout et du retrait de participant dans un space.\n");
            builder.append("  Comportement du programme : \n");
            builder.append(indent).append("- ce programme se connecte sur le hub spécifié dans les arguments");
            builder.append(" de lancement.\n");
            builder.append(indent).append("- un observateur de participant est enregistré sur le space");
            builder.append(" indiqué en argument.\n");
            builder.append(indent).append("- le programme se met à l'écoute des modifications de skill");
            builder.append(" dans le space S.\n");
            builder.append(indent).append("- quand l'ajout ou le retrait d'un participant est détecté,");
            builder.append(" un message détaillant cet évènement est\n");
            builder.append(indent).append("  affiché dans la console.\n");
            builder.append("\n");
            builder.append(" Arguments de lancement possibles (tous facultatifs, sauf mention contraire):\n");
            // Ajout des arguments spécifiques
            builder.append(indent).append("-space NAME_SPACE : nom du space à utiliser (\"world\" par défaut)");
            // Affichage final du message
            System.out.println(builder.toString());
            // Affichage des paramètres de lancement pour le Hub
            System.out.println(HubUdp.hubOptions(indent, true));

        } else {
            // The space name defaults to "world" when -space is absent. main returns after
            // registering the listener, and events arrive through it afterwards.
            System.out.println("[TraceParticipant] programme lancé");

            // Récupère le nom du space à utiliser
            String space_name = options.val("space", "world");

            // Connexion au hub
            Hub hub = HubUdp.joinHub(options, true);

            // Récupère le space indiqué en argument et y ajoute l'observateur de participant
            Ubiquity.getSpace(hub, space_name).addParticipantListener(new TraceParticipant());
        }
    }

    // ============================================================================
    // IMPLEMENTS PARTICIPANTLISTENER METHODS
    // ============================================================================

    int nb = 0;

    /**
     * Displays, in the console, information when an participant appears on the space.
     * <p>
     * ParticipantListener method implementation.
     * 
     * @see selrevio.ubiquity.space.ParticipantListener#participantAdded(selrevio.ubiquity.space.Participant)
     */
    @Override
    public synchronized void participantAdded(Participant p) {
        // Affichage de l'information dans la console
        nb++;
        // nb counts additions minus removals seen by this listener. Example: two additions then
        // one removal print [2] and then [1]. The host is identified by its spot's global id.
        System.out.println("* Ajout du participant : participant_id = " + p.localId() + " // host_global_id = "
                + p.spot().getIdGlobal() + " [" + nb + "]");
    }

    /**
     * Displays, in the console, information when an participant leave the space.
     * <p>
     * ParticipantListener method implementation.
     * 
     * @see selrevio.ubiquity.space.ParticipantListener#participantRemoved(selrevio.ubiquity.space.Participant)
     */
    @Override
    public void participantRemoved(Participant p) {
        // The count is decremented before printing, so the number shown is the count after the
        // removal.
        nb--;
        // Affichage de l'information dans la console
        System.out.println("* Retrait du participant : participant_id = " + p.localId() + " // host_global_id = "
                + p.spot().getIdGlobal() + " [" + nb + "]");
    }
}
