/*
 * Signs the user out and brings the library folios' entitlement data in line with that. In content
 * viewer mode it cancels downloads and drops folios that are not installed. Otherwise it groups
 * folios by product id, cancels downloads of paid folios and, when online, reapplies the fetched
 * entitlements and empties the type of folios that have none. Offline or on a failed fetch, only
 * "integrator" types are cleared. The library is persisted only when a folio reports a change.
 */
package com.raltatec.wabmagazine.library.operation;

import com.raltatec.wabmagazine.auth.AuthenticationProvider;
import com.raltatec.wabmagazine.configuration.SettingsService;
import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.raltatec.wabmagazine.entitlement.Entitlement;
import com.raltatec.wabmagazine.entitlement.EntitlementService;
import com.raltatec.wabmagazine.entitlement.exceptions.EntitlementException;
import com.raltatec.wabmagazine.library.model.LibraryModel;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.model.vo.FolioDescriptor;
import com.raltatec.wabmagazine.persistence.PersistenceManager;
import com.raltatec.wabmagazine.utils.NetworkUtils;
import com.google.common.base.Strings;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class SignOut extends Operation<Void>
{
	@Inject
	AuthenticationProvider _authenticationProvider;

	@Inject
	EntitlementService _entitlementService;

	@Inject
	LibraryModel _libraryModel;

	@Inject
	NetworkUtils _networkUtils;

	@Inject
	PersistenceManager _persistenceManager;

	@Inject
	SettingsService _settingsService;

	protected SignOut()
	{
		super(true);
	}

	@Override
	public void postConstruct()
	{
		super.postConstruct();
		// Uses the injected _libraryModel, so member injection must come first.
		setOwner(_libraryModel);
	}

	@Override
	protected void doWork() throws Throwable
	{
		boolean libraryDirty = false;
		// Logout runs first, so later failures in the folio work cannot undo it.
		_authenticationProvider.logout();
		if (_settingsService.isAdobeContentViewer())
		{
			doWorkForAdobeContentViewer();
		}
		else
		{
			// Folios with a null or empty product id never enter the map, so no entitlement update
			// below touches them.
			Multimap<String, Folio> productIdFolioMap = HashMultimap.create();
			Collection<Folio> folios = _libraryModel.getFolios().values();
			for (Folio folio : folios)
			{
				String productId = folio.getProductId();
				if (!Strings.isNullOrEmpty(productId))
				{
					productIdFolioMap.put(productId, folio);
					// Only folios that are not free, are downloading and have an entitlement type
					// get their download cancelled.
					if (!folio.isFree() && folio.isDownloading() && folio.getEntitlementType() != null)
					{
						// We only cancel active BaseFolioDownload operations
						// for purchased folios.
						Operation operation = folio.getCurrentStateChangingOperation();
						if (operation instanceof BaseFolioDownload)
						{
							operation.cancel();
						}
					}
				}
			}

			if (_networkUtils.isOnline())
			{
				try
				{
					List<Entitlement> entitlements = _entitlementService.getEntitlements();
					// A null list skips every update, including the clearing loop, so nothing is
					// persisted.
					if (entitlements != null)
					{
						for (Entitlement entitlement : entitlements)
						{
							Collection<Folio> entitledFolios = productIdFolioMap.get(entitlement.productId);
							if (entitledFolios.isEmpty())
							{
								DpsLog.e(DpsLogCategory.AUTHENTICATION, "A pending update for folio with product id %s could not complete because the folio could not be found.",
										entitlement.productId);
							}
							else
							{
								for (Folio folio : entitledFolios)
								{
									FolioDescriptor fd = new FolioDescriptor();
									fd.id = folio.getId();
									fd.entitlementType = Strings.nullToEmpty(entitlement.type);
									fd.subscriberId = Strings.nullToEmpty(entitlement.subscriberId);
									fd.subscriberType = Strings.nullToEmpty(entitlement.subscriberType);
									// updateWith sits left of || so it runs for every folio; if
									// the operands were swapped, a true from folio one would skip
									// folio two's update.
									libraryDirty = folio.updateWith(_key, fd) || libraryDirty;
								}
								// Only folios without a fetched entitlement stay in the map for
								// the clearing loop.
								productIdFolioMap.removeAll(entitlement.productId);
							}
						}
						for (Folio folio : productIdFolioMap.values())
						{
							FolioDescriptor fd = new FolioDescriptor();
							fd.id = folio.getId();
							fd.entitlementType = "";
							libraryDirty = folio.updateWith(_key, fd) || libraryDirty;
						}
						if (libraryDirty)
						{
							_libraryModel.persist();
							// Already persisted, no need to persist again below
							libraryDirty = false;
						}
					}
				}
				catch (EntitlementException exception)
				{
					DpsLog.e(DpsLogCategory.AUTHENTICATION, exception, "exception while trying to get entitlements.");
					// A failed fetch clears only integrator entitlements; other types keep their
					// stored values.
					if (clearIntegratorEntitlements(productIdFolioMap.values()))
					{
						libraryDirty = true;
					}
				}
			}
			else if (clearIntegratorEntitlements(productIdFolioMap.values()))
			{
				libraryDirty = true;
			}

			if (libraryDirty)
			{
				_libraryModel.persist();
			}
		}
	}

	/**
	 * Cancels downloads of every folio regardless of price; the model is persisted before each
	 * removed folio's own data is dropped.
	 */
	private void doWorkForAdobeContentViewer() throws Throwable
	{
		List<Folio> foliosToRemove = new ArrayList<Folio>();

		for (Folio folio : _libraryModel.getFolios().values())
		{
			Operation operation = folio.getCurrentStateChangingOperation();
			if (operation instanceof BaseFolioDownload)
			{
				operation.cancel();
			}

			if (!folio.isInstalled())
			{
				foliosToRemove.add(folio);
			}
		}

		if (foliosToRemove.size() > 0)
		{
			_libraryModel.removeFolios(_key, foliosToRemove);
			_libraryModel.persist();

			for (Folio folio : foliosToRemove)
			{
				folio.unpersist();
			}
		}
	}

	private boolean clearIntegratorEntitlements(Collection<Folio> folios)
	{
		boolean libraryDirty = false;
		for (Folio folio : folios)
		{
			// Calling equals on the literal makes a null entitlement type a plain non-match.
			if ("integrator".equals(folio.getEntitlementType()))
			{
				FolioDescriptor fd = new FolioDescriptor();
				fd.id = folio.getId();
				fd.entitlementType = "";
				libraryDirty = folio.updateWith(_key, fd) || libraryDirty;
			}
		}
		// True when at least one update reported a change, which tells the caller to persist.
		return libraryDirty;
	}
}
